package app.pdfreader

import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity

/**
 * Type 0 handles a tapped chunk. Any other type handles a chunk that finished speaking.
 */
class PdfChunkSelector(private val activity: PDFReaderActivity, private val type: Int) :
  (String) -> Unit {
  override fun invoke(chunkId: String) {
    when (this.type) {
      0 -> {
        val chunk = activity.viewModel.pdfChunks.firstOrNull { it.id == chunkId }
        if (chunk != null) {
          val viewModel = activity.viewModel
          // An id missing from the index map starts playback from chunk 0.
          viewModel.currentChunkIndex = activity.viewModel.chunkIndexById[chunkId] ?: 0
          // A paused session keeps its character offset, so playback resumes mid-chunk.
          if (!activity.viewModel.isPaused) {
            activity.viewModel.currentCharOffset = 0
          }
          activity.viewModel.isPlaying = true
          activity.viewModel.isPaused = false
          activity.pageAdapter?.let { PdfPageAdapter.clearHighlight(it) }
          (activity.viewBinding.h as RecyclerView).post(androidx.room.g_2(15, activity, chunk))
        }
      }

      else -> {
        val index = activity.viewModel.chunkIndexById[chunkId] ?: -1
        // Advances only while a later playback chunk exists. The last one leaves the index
        // unchanged.
        if (index >= 0 && index < activity.viewModel.playbackChunks.lastIndex) {
          activity.viewModel.currentChunkIndex = index + 1
          activity.viewModel.currentCharOffset = 0
        }
        val lastChunk = activity.viewModel.pdfChunks.lastOrNull()
        // The last chunk finished: reset the playback state.
        if (chunkId == lastChunk?.id) {
          activity.viewModel.isPlaying = false
          activity.viewModel.isPaused = false
          activity.viewModel.currentChunkIndex = 0
          activity.viewModel.currentCharOffset = 0
          // With the chunks cleared, later taps find no chunk and do nothing.
          activity.viewModel.pdfChunks = emptyList()
          activity.viewModel.chunkIndexById = emptyMap()
          activity.pageAdapter?.let { PdfPageAdapter.clearHighlight(it) }
          activity.updateControls()
        }
      }
    }
  }
}
