/*
 * Reacts to tab selection in one of two ways chosen by kind, with the target cast to match. Kind 0
 * expects the audio book activity and maps tab positions 0, 1 and 2 to selectedTab 1, 2 and 3,
 * loading that tab's stored slider value. Any other kind expects a ViewPager2 and scrolls it to
 * the tab's position. A target of the wrong type throws ClassCastException.
 */
package app.audiobook.ui

import android.view.KeyEvent
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

class AudioBookTabListener(private val target: KeyEvent.Callback, private val kind: Int) : TabLayout.OnTabSelectedListener {
    private fun noopTabEvent(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        when (kind) {
            0 -> {
                val activity = target as AudioBookActivity
                // For example, position 1 sets selectedTab to 2 and the progress to tab2Value,
                // which starts at 50. Positions above 2 change nothing.
                when (tab.position) {
                    0 -> {
                        AudioBookActivity.DEFAULT_POSITION
                        activity.viewModel.selectedTab = 1
                        activity.uiUpdateTask.setProgress(activity.viewModel.tab1Value)
                    }

                    1 -> {
                        AudioBookActivity.DEFAULT_POSITION
                        activity.viewModel.selectedTab = 2
                        activity.uiUpdateTask.setProgress(activity.viewModel.tab2Value)
                    }

                    2 -> {
                        AudioBookActivity.DEFAULT_POSITION
                        activity.viewModel.selectedTab = 3
                        activity.uiUpdateTask.setProgress(activity.viewModel.tab3Value)
                    }
                }
            }

            else -> {
                val pager = target as ViewPager2
                // Passing true animates the scroll to the page with the same index as the tab.
                pager.setCurrentItem(tab.position, true)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    private fun noopTabEventAlt(tab: TabLayout.Tab) {
    }
}
