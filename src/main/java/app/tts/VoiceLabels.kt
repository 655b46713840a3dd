package app.tts

/** Titles of an engine's voices for one locale: "Voice 1", "Voice 2", ... */
object VoiceLabels {
    fun format(number: Int, prefix: String): String = prefix + number
}
