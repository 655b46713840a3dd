package audiobook

import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.audiobook.ui.AudioBookScreen
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

/**
 * Follows the page-by-page reading on the audio book screen: the pager shows the page being read,
 * its spoken words are marked, and the play button turns back to "speak" at the end.
 */
class AudioBookSpeechListener(private val activity: AudioBookActivity, private val kind: Int) : AudioBookScreen {

    override fun onPageStarted(pageIndex: Int) {
        val binding = activity.viewBinding
        (binding.loadingOverlayView.delegate as LinearLayout).visibility = android.view.View.GONE
        binding.playFab.setImageResource(R.drawable.stop_white)
        if (pageIndex < (binding.viewPager.adapter?.itemCount ?: 0)) {
            binding.viewPager.currentItem = pageIndex
        }
        activity.uiUpdateTask.updatePageCounter()
    }

    override fun onPageDone(pageIndex: Int) {
        clearHighlight(pageIndex)
    }

    override fun onAllPagesDone() {
        activity.viewBinding.playFab.setImageResource(R.drawable.speak)
        activity.text2SpeechTask.currentPageIndex = 0
    }

    override fun highlightText(start: Int, end: Int) {
        val text = pageText(activity.text2SpeechTask.currentPageIndex) ?: return
        text.getSpans(0, text.length, BackgroundColorSpan::class.java).forEach { text.removeSpan(it) }
        if (start in 0..end && end <= text.length) {
            text.setSpan(BackgroundColorSpan(0x66FFC107), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun clearHighlight(pageIndex: Int) {
        val text = pageText(pageIndex) ?: return
        text.getSpans(0, text.length, BackgroundColorSpan::class.java).forEach { text.removeSpan(it) }
    }

    // The text of the page card at pageIndex, when that card is on screen.
    private fun pageText(pageIndex: Int): Spannable? {
        val recyclerView = activity.viewBinding.viewPager.getChildAt(0) as? RecyclerView ?: return null
        val holder = recyclerView.findViewHolderForAdapterPosition(pageIndex) as? AudioPageHolder ?: return null
        return holder.binding.editText.text
    }
}
