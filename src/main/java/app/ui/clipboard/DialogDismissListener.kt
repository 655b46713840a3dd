/*
 * Dismisses a dialog through a holder picked by action: 0 closes the AudioBookDialogs current
 * dialog, any other value closes the holder's alertDialog only while it is showing.
 */
package app.ui.clipboard

import android.content.DialogInterface
import app.network.AudioBookDialogs
import app.helper.DelegateHolder as DialogHolder

class DialogDismissListener : DialogInterface.OnClickListener {
    val action: Int
    val target: Any

    constructor(action: Int, target: Any) {
        this.action = action
        this.target = target
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> ((target as AudioBookDialogs).current as DialogInterface?)?.dismiss()
            else -> (target as DialogHolder).alertDialog?.takeIf { it.isShowing }?.dismiss()
        }
    }
}
