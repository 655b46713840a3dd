/*
 * Dismisses whichever dialog was clicked, regardless of which button.
 */
package app.ui.clipboard

import android.content.DialogInterface

class SimpleDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
