package callbacks

import androidx.viewpager2.widget.ViewPager2
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

/**
 * Page changes of the audio book pager: the counter follows, and reading goes on from the page
 * shown.
 */
class AdStrategyListener(private val kind: Int, private val activity: AudioBookActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.uiUpdateTask.updatePageCounter()
        activity.text2SpeechTask.setCurrentPageIndex(position)
    }
}
