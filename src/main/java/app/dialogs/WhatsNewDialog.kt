package app.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.velvirel.text2speech.R

/** The "what's new in this version" dialog of the home screen; onClosed runs when it is closed. */
class WhatsNewDialog(val activity: Activity) {
    fun showDialog(onClosed: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.whats_new_title)
            .setMessage(R.string.whats_new_msg)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onClosed() }
            .show()
    }
}
