package popups

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.velvirel.text2speech.R

/** Tells how a premium subscription is cancelled in the Play Store. */
class PremiumDialog(val activity: Activity) {
    fun display() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.how_to_cancel)
            .setMessage(R.string.how_to_cancel_msg)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
