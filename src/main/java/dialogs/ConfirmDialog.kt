package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A yes/no question; the action runs on yes, no only closes (kind 19: delete a saved file). */
class ConfirmDialog(val context: Context, val kind: Int) {
    fun showConfirmation(message: String, positive: String, negative: String, action: () -> Any?) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positive) { dialog, _ ->
                action()
                dialog.dismiss()
            }
            .setNegativeButton(negative) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
