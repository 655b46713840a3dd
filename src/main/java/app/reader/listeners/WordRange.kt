package app.reader.listeners

/**
 * A word of a SpeechChunk: its index among the page's words and its [start, end) range in the
 * chunk text.
 */
data class WordRange(
    val index: Int,
    val start: Int,
    val end: Int
)
