package app.tutorial

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import app.registry.ListenerRegistry

/**
 * One step of the in-app tutorial: a card (layoutRes) shown above or below its target view, on
 * backgroundColor. A step with a key is shown once: the key is recorded when it is closed.
 */
class TutorialStep(val activity: Activity) {
    var layoutRes: Int = 0
    val positions: MutableList<TutorialPosition> = mutableListOf(TutorialPosition.BOTTOM, TutorialPosition.TOP)
    var backgroundColor: Int = 0
    var key: String? = null
    var listener: ListenerRegistry? = null
    var target: View? = null
        private set

    fun setTarget(view: View) {
        target = view
    }

    fun wasShown(): Boolean {
        val stepKey = key ?: return false
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).getBoolean(stepKey, false)
    }

    /** Shows the card; onClosed runs once it is tapped away. */
    fun show(last: Boolean, onClosed: () -> Unit) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = activity.layoutInflater.inflate(layoutRes, null, false)
        view.setBackgroundColor(backgroundColor)
        view.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
            // A card for a target in the lower half goes above it, else below it.
            val targetView = target
            var gravity = if (positions.firstOrNull() == TutorialPosition.TOP) Gravity.TOP else Gravity.BOTTOM
            if (targetView != null) {
                val location = IntArray(2)
                targetView.getLocationOnScreen(location)
                val screenHeight = activity.resources.displayMetrics.heightPixels
                gravity = if (location[1] > screenHeight / 2) Gravity.TOP else Gravity.BOTTOM
            }
            window.setGravity(gravity)
        }
        dialog.setOnDismissListener {
            key?.let { stepKey ->
                activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).edit().putBoolean(stepKey, true).apply()
                listener?.onStepDismissed(stepKey, last)
            }
            onClosed()
        }
        dialog.show()
    }

    companion object {
        const val PREFS = "tutorial_steps"
    }
}
