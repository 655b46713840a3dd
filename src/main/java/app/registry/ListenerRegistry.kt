package app.registry

import app.dispatch3.MultiDispatcher
import app.tts.background.TtsScreenFragment
import app.ui.util.ViewUtils
import com.google.android.material.card.MaterialCardView
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AppFunctionalityTrackingTask

/**
 * Listener of the home screen's helpers, by kind. 3: the banner ad (target = the home fragment):
 * its card shows once an ad is loaded and hides when loading fails. 28: a tutorial step (target =
 * the tutorial tracker): once the last step is closed the tutorial counts as shown. 24: the rate-us
 * dialog's listener, holding the rate-us task (target).
 *
 * (The first commit's app/registry/ListenerRegistry.kt, a class-listener registry and a step
 * queue of the libraries, is kept in src/unbuilt/lib/app/registry/.)
 */
class ListenerRegistry(@JvmField val kind: Int, @JvmField val target: Any?) {

    fun onAdLoaded() {
        if (kind != 3) return
        val fragment = target as TtsScreenFragment
        ViewUtils.show(fragment.uiHelper.binding.adContainerCardView as MaterialCardView)
    }

    fun onAdFailed() {
        if (kind != 3) return
        val fragment = target as TtsScreenFragment
        ViewUtils.hide(fragment.uiHelper.binding.adContainerCardView as MaterialCardView)
    }

    /** A tutorial step was closed; [last] tells whether it was the sequence's last one. */
    fun onStepDismissed(key: String, last: Boolean) {
        if (kind != 28 || !last) return
        val tracker = (target as MultiDispatcher).delegate as AppFunctionalityTrackingTask
        tracker.setTutorialShown(true)
    }

}
