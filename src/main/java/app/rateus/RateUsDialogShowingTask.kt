package app.rateus

import android.app.Activity
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.RateUSPopupTrackingTasks
import app.billing2.IntentLauncher

/**
 * What the TTS screen's rate-us popup needs: the activity it shows on, the store of its
 * shown/rated state, the navigator that opens the store page, and the lowest star count
 * ([minStars]) counted as a good rating.
 */
class RateUsDialogShowingTask(
    val activity: Activity,
    val rateUsPopupTrackingTask: RateUSPopupTrackingTasks,
    val activityNavigator: IntentLauncher,
    val minStars: Int,
)
