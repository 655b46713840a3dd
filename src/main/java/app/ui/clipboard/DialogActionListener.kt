/*
 * Handles a dialog button click in one of three ways chosen by action; target and extra are cast
 * to whatever that branch needs. Action 0 saves the checkbox state under
 * hide_pdf_text_warning_dialog and dismisses; action 1 runs the extra callback, then dismisses the
 * holder's current dialog; any other action runs target as the callback, then dismisses the
 * holder's alertDialog if showing.
 */
package app.ui.clipboard

import android.content.DialogInterface
import android.widget.CheckBox
import app.network.AudioBookDialogs
import app.settings.AppPreferences
import app.helper.DelegateHolder as DialogHolder

class DialogActionListener : DialogInterface.OnClickListener {
    val action: Int
    val target: Any
    val extra: Any

    constructor(action: Int, target: Any, extra: Any) {
        this.action = action
        this.target = target
        this.extra = extra
    }

    /**
     * Fixes action 1, so onConfirm runs before the current dialog closes.
     */
    constructor(onConfirm: () -> Unit, audioBookDialogs: AudioBookDialogs) {
        action = 1
        target = audioBookDialogs
        extra = onConfirm
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                val holder = target as AudioBookDialogs
                (extra as CheckBox).let {
                    ((holder.store as Lazy<*>).value as AppPreferences).editor.putBoolean("hide_pdf_text_warning_dialog", it.isChecked).commit()
                }
                dialog.dismiss()
            }
            1 -> {
                val onConfirm = extra as () -> Unit
                val holder = target as AudioBookDialogs
                onConfirm()
                (holder.current as DialogInterface?)?.dismiss()
            }
            else -> {
                val onConfirm = target as () -> Unit
                val holder = extra as DialogHolder
                onConfirm()
                holder.alertDialog?.takeIf { it.isShowing }?.dismiss()
            }
        }
    }
}
