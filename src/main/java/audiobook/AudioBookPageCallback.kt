package audiobook

import app.tts.background.PlaybackListener
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

/**
 * The audio book screen's answers to the upgrade popup: on Upgrade reading stops and the premium
 * screen opens; once the wait is over the save goes on.
 */
class AudioBookPageCallback(private val activity: AudioBookActivity) : PlaybackListener {
    override fun onActivityStoppedTemporary() {
        val tts = activity.text2SpeechTask.tts
        if (tts != null && tts.isSpeaking) {
            tts.stop()
            activity.viewBinding.playFab.setImageResource(R.drawable.speak)
        }
        activity.upgradeDialogShowingTask.dismissAll()
    }

    override fun upgradeToPro() {
        activity.activityNavigator.openPremiumScreen()
    }

    override fun onWaitTimeOver() {
        activity.upgradeDialogShowingTask.dismissAll()
        activity.showFileSaveDialog()
    }
}
