/*
 * Hides the soft keyboard when the file-save sheet is dismissed; only type 0 does anything.
 */
package app.ui.listeners

import android.content.DialogInterface
import android.util.Log
import android.view.inputmethod.InputMethodManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseSheetDialog
import com.google.android.material.textfield.TextInputEditText

class DismissListener(val owner: BaseSheetDialog, val type: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (type) {
            0 -> {
                val fileSaveDialog = owner as FileSaveDialog
                Log.e("Keyboard", "Hiding")
                // requireActivity throws if the sheet is no longer attached; the keyboard is
                // closed through the focused view's window token.
                val manager = fileSaveDialog.requireActivity().getSystemService("input_method") as InputMethodManager
                val currentFocus = fileSaveDialog.requireActivity().currentFocus
                // With no focused view there is no token to pass, so only a log line is written.
                if (currentFocus == null) {
                    Log.e("FocusedView", "Null")
                } else {
                    manager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    Log.e("Keyboard", "Hidden")
                }
            }
        }
    }
}
