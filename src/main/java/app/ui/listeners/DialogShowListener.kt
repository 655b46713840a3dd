package app.ui.listeners

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Runs when a bottom sheet dialog shows. Kind 1 (the only kind the app builds) opens the sheet
 * fully expanded, so all of its controls are visible at once.
 */
class DialogShowListener(private val dialog: BottomSheetDialog, private val kind: Int) :
    DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface?) {
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
