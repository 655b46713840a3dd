package app.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.velvirel.text2speech.R

/** The "latest changes" dialog of the drawer; onClosed runs when it is closed. */
class ChangesDialog(val context: Context) {
    fun show(onClosed: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(R.string.latest_changes)
            .setMessage(R.string.latest_changes_msg)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onClosed() }
            .show()
    }
}
