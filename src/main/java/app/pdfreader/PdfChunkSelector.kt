package app.pdfreader

import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity

/**
 * Type 0 handles a chunk that started speaking. Any other type handles a chunk that finished speaking.
 */
class PdfChunkSelector(private val activity: PDFReaderActivity, private val type: Int) :
  (String) -> Unit {
  override fun invoke(chunkId: String) {
    when (this.type) {
      0 -> {
        val chunk = activity.viewModel.playbackQueue.firstOrNull { it.id == chunkId }
        if (chunk != null) {
          val viewModel = activity.viewModel
          // An id missing from the index map starts playback from chunk 0.
          viewModel.currentChunkIndex = activity.viewModel.chunkIndexById[chunkId] ?: 0
          // A paused session keeps its character offset, so playback resumes mid-chunk.
          if (!activity.viewModel.isPaused) {
            activity.viewModel.currentCharIndex = 0
          }
          activity.viewModel.isPlaying = true
          activity.viewModel.isPaused = false
          activity.pageAdapter?.reset()
          (activity.viewBinding.h as RecyclerView).post(androidx.room.g_2(15, activity, chunk))
        }
      }

      else -> {
        val index = activity.viewModel.chunkIndexById[chunkId] ?: -1
        // Advances only while a later playback chunk exists. The last one leaves the index
        // unchanged.
        if (index >= 0 && index < activity.viewModel.chunks.lastIndex) {
          activity.viewModel.currentChunkIndex = index + 1
          activity.viewModel.currentCharIndex = 0
        }
        val lastChunk = activity.viewModel.playbackQueue.lastOrNull()
        // The last chunk finished: reset the playback state.
        if (chunkId == lastChunk?.id) {
          activity.viewModel.isPlaying = false
          activity.viewModel.isPaused = false
          activity.viewModel.currentChunkIndex = 0
          activity.viewModel.currentCharIndex = 0
          // With the queue cleared, later callbacks find no chunk and do nothing.
          activity.viewModel.playbackQueue = emptyList()
          activity.viewModel.chunkIndexById = emptyMap()
          activity.pageAdapter?.reset()
          activity.updatePlayButtons()
        }
      }
    }
  }
}
