/*
 * Handles the submit button of a rating dialog, and every kind takes this same path because the
 * when has only an else branch. The star count picks one of three outcomes. With no stars the
 * dialog stays open, shows its feedback view, posts a delayed task and shows a toast. A count
 * below the dialog's threshold opens a reasons dialog, and a count at or above it stores the rate
 * click, logs an analytics event and opens the Play Store. Every outcome with at least one star
 * ends by dismissing the dialog.
 */
package app.ui

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import app.billing2.IntentLauncher
import android.app.Activity as UiContext
import app.rateus.RateUsDialogShowingTask as RatingController
import app.measurement.TaskRunnable
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.RateUSPopupTrackingTasks as PreferenceStore
import app.rating.RatingDialog
import app.rating.RatingOption
import app.rating.RatingReasonsDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvirel.text2speech.R

/** The rating dialog's submit button (the other kinds were library clicks). */
class ClickDispatcher(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            else -> {
                // RatingDialog
                val dialog = target as RatingDialog
                val stars = dialog.starCount
                // Zero or a negative count counts as no rating, so nothing is dismissed and the
                // user can pick stars and submit again.
                if (stars <= 0) {
                    dialog.feedbackView.visibility = View.VISIBLE
                    // The handler is made on the first empty submit and kept on the dialog, so
                    // later empty submits reuse it.
                    if (dialog.handler == null) dialog.handler = Handler()
                    // TaskRunnable kind 9 gets the dialog and runs 1500 ms later on the handler's
                    // thread.
                    dialog.handler!!.postDelayed(TaskRunnable(9, dialog), 1500L)
                    Toast.makeText(dialog.context, "Please update rating", Toast.LENGTH_SHORT).show()
                } else {
                    // For example, with a threshold of 4, one to three stars open the reasons
                    // dialog, while four or more take the store path.
                    if (stars < dialog.threshold) {
                        val reasonsDialog = RatingReasonsDialog(dialog.context, R.style.rating_dialog)
                        // Four slots, one for each of the four options set next.
                        reasonsDialog.checkBoxes = arrayOfNulls<CheckBox>(4)
                        reasonsDialog.options = arrayOf(
                            RatingOption("Failed to detect text", "Failed to detect text"),
                            RatingOption("Output is poor", "Output is poor"),
                            RatingOption("Taking too much time", "Taking too much time"),
                            RatingOption("Poor translation", "Poor translation")
                        )
                        reasonsDialog.rating = dialog.starCount
                        // The reasons dialog gets the same rating and task holder, so it can carry
                        // on with the same rating task.
                        reasonsDialog.taskHolder = dialog.taskHolder
                        reasonsDialog.show()
                        // The first dialog is closed only after the reasons dialog has been shown.
                        dialog.dismiss()
                    } else {
                        val th = dialog.taskHolder
                        // With no task holder nothing is stored, logged or opened, but the dialog
                        // is still dismissed below.
                        if (th != null) {
                            val tester = th.target as RatingController
                            val storage = tester.rateUsPopupTrackingTask as PreferenceStore
                            val activity = tester.activity as UiContext
                            val editor = storage.preferences.edit()
                            editor.putBoolean("israteclicked", true)
                            // commit writes the flag at once, before the store page opens.
                            editor.commit()
                            val analyticsBundle = Bundle()
                            analyticsBundle.putBoolean("proceedToPlayStoreRating", true)
                            val analytics = FirebaseAnalytics.getInstance(activity)
                            analytics.logEvent("proceedToPlayStoreRating", analyticsBundle)
                            (tester.activityNavigator as IntentLauncher).openPlayStore(activity.packageName)
                        }
                    }
                    // This runs for both outcomes with one or more stars.
                    dialog.dismiss()
                }
            }
        }
    }
}
