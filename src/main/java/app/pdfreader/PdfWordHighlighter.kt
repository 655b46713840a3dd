/*
 * Maps a spoken character range reported by the speech engine to a word and highlights it. The
 * type given at construction selects the PDF reader or the website reader. Each branch looks the
 * chunk up by id in its view model's queue and finds the first word overlapping the range. It then
 * records the chunk index and character position, so a later resume starts from there. A missing
 * chunk or word stops the call without any change.
 */
package app.pdfreader

import com.velvirel.text2speech.common.BaseActivity
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity

class PdfWordHighlighter(private val activity: BaseActivity, private val type: Int) :
  (String, Int, Int) -> Unit {
  override fun invoke(chunkId: String, absoluteStart: Int, absoluteEnd: Int) {
    when (this.type) {
      0 -> {
        val pdfActivity = this.activity as PDFReaderActivity
        val chunk = pdfActivity.viewModel.playbackQueue.firstOrNull { it.id == chunkId } ?: return
        val highlight =
          chunk.wordHighlights.firstOrNull {
            // The ranges overlap when each starts before the other ends. For example, a word at
            // 10–15 matches 12–14 but not 15–20.
            absoluteStart < it.endCharIndex && absoluteEnd > it.startCharIndex
          } ?: return
        val viewModel = pdfActivity.viewModel
        // A chunk id that is missing from the index map falls back to chunk 0.
        viewModel.currentChunkIndex = pdfActivity.viewModel.chunkIndexById[chunkId] ?: 0
        pdfActivity.viewModel.currentCharIndex = highlight.startCharIndex
        pdfActivity.pageAdapter?.let { adapter ->
          val pageIndex = chunk.pageIndex
          val rects = highlight.boundsOnPdfPage
          // The page index and rectangles are set before notifyDataSetChanged, so the rebound
          // pages draw the new highlight.
          adapter.highlightPageIndex = pageIndex
          adapter.highlightedRects = rects
          adapter.notifyDataSetChanged()
        }
      }

      else -> {
        val websiteActivity = this.activity as WebsiteReaderActivity
        val chunk = websiteActivity.viewModel.queuedChunks.firstOrNull { it.id == chunkId } ?: return
        val words = chunk.wordRanges
        val word = words.firstOrNull { absoluteStart < it.end && absoluteEnd > it.start } ?: return
        val wordIndex = word.index
        val matchedWord =
          words.firstOrNull { absoluteStart < it.end && absoluteEnd > it.start } ?: return
        val viewModel = websiteActivity.viewModel
        viewModel.chunkIndex = websiteActivity.viewModel.chunkMap[chunkId] ?: 0
        websiteActivity.viewModel.charOffset = matchedWord.start
        // The guard on window.__ttsReader makes the call do nothing on a page where that object is
        // not defined.
        websiteActivity.viewBinding.websiteView.evaluateJavascript(
          "window.__ttsReader && window.__ttsReader.highlightWord($wordIndex);",
          null,
        )
      }
    }
  }
}
