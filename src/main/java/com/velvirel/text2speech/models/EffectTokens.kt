package com.velvirel.text2speech.models

import java.util.regex.Pattern

/**
 * Finds, strips, or blanks `<tag>` inline effect tokens embedded in speech text.
 * The recognised tags come from [GeminiTtsOptionCatalog.audioTags].
 */
object EffectTokens {
    /** One located `<tag>`: [start] is the `<`, [end] is one past the `>`, [tag] the bare name. */
    data class Token(val start: Int, val end: Int, val tag: String)

    /**
     * Built on first use, so audioTags is read then and the pattern is reused afterwards.
     */
    private val tagPattern: Regex by lazy {
        // Longest tags first, so a tag that is a prefix of another cannot win the alternation.
        val alternation = GeminiTtsOptionCatalog.audioTags
            .map { it.apiValue }
            .sortedByDescending { it.length }
            .joinToString("|") { Pattern.quote(it) }
        /**
         * Group 1 holds the bare tag name that findTokens reads.
         */
        Regex("<($alternation)>")
    }

    /** All whitelisted `<tag>` spans in [text], in order. */
    fun findTokens(text: CharSequence): List<Token> =
        tagPattern.findAll(text)
            .map { Token(it.range.first, it.range.last + 1, it.groupValues[1]) }
            .toList()

    /** [text] with every whitelisted token removed (replaced by nothing). */
    fun strip(text: String): String {
        // Without a '<' no token can match, so the input is returned unchanged.
        if ('<' !in text) return text
        return tagPattern.replace(text, "")
    }

    /**
     * [text] with every whitelisted token replaced by the same number of spaces, so the
     * result keeps the length of [text] and offsets into it stay valid.
     */
    fun blankForDeviceVoice(text: String): String {
        if ('<' !in text) return text
        // For example, a 7-character token becomes 7 spaces.
        return tagPattern.replace(text) { " ".repeat(it.value.length) }
    }

    /** `<tag>` for a bare [apiValue]. */
    fun tokenFor(apiValue: String): String = "<$apiValue>"
}
