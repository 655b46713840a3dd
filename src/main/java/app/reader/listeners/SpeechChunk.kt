package app.reader.listeners

/**
 * One utterance of the website reader: its words' ranges in text, each with the word's index in
 * the page (the index the page script highlights).
 */
data class SpeechChunk(
    val id: String,
    val text: String,
    val startWordIndex: Int,
    val wordRanges: List<WordRange>
)
