/*
 * Holds one set of speech choices and renders them as text: chosen audio tags, a script with pause
 * tags per pauseMode, and a settings summary. audioTags is a LinkedHashSet, so tags keep insertion
 * order and a repeat is stored once.
 */
package com.velvirel.text2speech.models

import java.util.regex.Pattern

data class GeminiTtsOptions(
    var voiceName: String = "Kore",
    var voiceCharacter: String = "Neutral",
    var emotion: String = "Neutral",
    var speakingStyle: String = "Natural",
    var pace: String = "Normal",
    var accent: String = "Neutral",
    var pauseMode: String = PAUSE_AUTOMATIC,
    val audioTags: MutableSet<String> = LinkedHashSet()
) {
    companion object {
        const val PAUSE_AUTOMATIC = "Automatic (natural punctuation)"
        const val PAUSE_SHORT = "Short pause after sentences"
        const val PAUSE_LONG = "Long pause after sentences"
    }

    /**
     * Tags "laugh" then "sigh" give "<laugh> <sigh>"; an empty set gives an empty string.
     */
    fun inlineTags(): String =
        audioTags.joinToString(" ") { "<$it>" }

    // Inserts a pause tag after every sentence-ending punctuation followed by whitespace.
    fun applyPauseControl(text: String): String {
        val tag = when (pauseMode) {
            PAUSE_SHORT -> "short pause"
            PAUSE_LONG -> "long pause"
            else -> return text
        }
        // The lookahead keeps the whitespace, so "Hi. Bye." becomes "Hi. <short pause> Bye."; the
        // last period has nothing after it and gets no tag.
        return Pattern.compile("([.!?])(?=\\s)").matcher(text).replaceAll("$1 <$tag>")
    }

    fun sampleContext(): String =
        listOf(
            "Voice character: $voiceCharacter",
            "Emotion: $emotion",
            "Speaking style: $speakingStyle",
            "Pace: $pace",
            "Accent: $accent"
        ).joinToString(". ")
}
