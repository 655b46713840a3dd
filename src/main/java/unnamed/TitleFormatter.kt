package unnamed

/** A short title for a speech: its first line, cut to 40 characters. */
object TitleFormatter {
    @JvmStatic
    fun titleFrom(text: String): String {
        val line = text.trim().lineSequence().firstOrNull().orEmpty().trim()
        return if (line.length > 40) line.take(40).trimEnd() + "…" else line
    }
}
