package app.reader.listeners

/**
 * wordRanges is untyped, so consumers cast each entry.
 */
data class WebsiteSpeechChunk(
    val id: String,
    val text: String,
    val startWordIndex: Int,
    val wordRanges: List<Any?>
)
