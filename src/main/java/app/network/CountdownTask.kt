package app.network

import android.view.View
import android.widget.TextView
import app.tts.background.PlaybackListener
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Ticks once a second on the upgrade popup: shows the time left until endTimeMillis as mm:ss, and
 * when it is over stops the popup's timer, hides the wait text and tells the listener.
 * remainingTimeRef[0] holds the seconds left.
 */
class CountdownTask(
    private val endTimeMillis: Long,
    private val waitTimeView: TextView,
    private val listener: PlaybackListener,
    private val dialogs: AudioBookDialogs,
    private val remainingTimeRef: IntArray
) : TimerTask() {
    override fun run() {
        val secondsLeft = ((endTimeMillis - System.currentTimeMillis()) / 1000).toInt()
        remainingTimeRef[0] = secondsLeft
        if (secondsLeft > 0) {
            val text = String.format(Locale.US, "%02d:%02d", secondsLeft / 60, secondsLeft % 60)
            waitTimeView.post { waitTimeView.text = text }
        } else {
            (dialogs.holder as? Timer)?.cancel()
            waitTimeView.post {
                waitTimeView.visibility = View.GONE
                listener.onWaitTimeOver()
            }
        }
    }
}
