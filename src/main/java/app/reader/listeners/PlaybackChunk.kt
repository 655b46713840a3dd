/*
 * Pairs a SpeechChunk with its integer sourceIndex as a value.
 */
package app.reader.listeners

data class PlaybackChunk(
    val chunk: SpeechChunk,
    val sourceIndex: Int
)
