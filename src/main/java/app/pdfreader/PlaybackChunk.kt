/*
 * Pairs a PDF text chunk with an integer index, compared by value.
 */
package app.pdfreader

import com.velvirel.text2speech.models.PdfTextChunk

data class PlaybackChunk(
  val chunk: PdfTextChunk,
  val sourceIndex: Int,
)
