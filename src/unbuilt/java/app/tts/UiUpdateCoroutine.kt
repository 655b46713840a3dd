/*
 * Updates the play icon, the controls bar and the page index on the audio book screen, reaching
 * the views through the host activity's uiUpdateTask.
 */
package app.tts

import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity
import app.ui.util.ViewUtils
import app.audiobook.ui.AudioBookHost

/**
 * UI steps on the audio book screen run for a [Text2SpeechTask].
 */
class UiUpdateCoroutine(
    private val host: AudioBookHost,
    private val owner: Text2SpeechTask
) {

    /**
     * The icon is reset before the move to the next page.
     */
    fun showSpeakIconAndNextPage() {
        val activity: AudioBookActivity = host.activity
        activity.uiUpdateTask.binding.playIcon.setImageResource(R.drawable.speak)
        activity.uiUpdateTask.nextPage()
    }

    fun decrementPageIndex() {
        val ui = host.activity.uiUpdateTask
        ui.binding.playIcon.setImageResource(R.drawable.speak)
        // The index is clamped at 0 after the decrement: 0 becomes -1 and then 0 again, while 3
        // becomes 2.
        owner.currentPageIndex--
        owner.currentPageIndex = Math.max(0, owner.currentPageIndex)
    }

    /**
     * The controls bar is hidden first, then the play icon is switched to the stop image.
     */
    fun hideControlsAndShowStop() {
        val activity: AudioBookActivity = host.activity
        ViewUtils.hide(activity.uiUpdateTask.binding.controlsBar.root)
        activity.uiUpdateTask.binding.playIcon.setImageResource(R.drawable.stop_white)
    }
}
