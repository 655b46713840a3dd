package app.helper

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Yes/No confirmation dialog; the action runs on Yes. kind is the caller's tag for the dialog.
 */
class DelegateHolder(private val context: Context, private val kind: Int) {
    /** The dialog on screen, which the shared dialog button listeners close. */
    var alertDialog: AlertDialog? = null

    fun showConfirmDialog(message: String, positive: String, negative: String, action: () -> Any) {
        alertDialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positive) { dialog, _ ->
                dialog.dismiss()
                action()
            }
            .setNegativeButton(negative) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
