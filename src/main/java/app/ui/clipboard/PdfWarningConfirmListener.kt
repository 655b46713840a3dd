/*
 * On click, commits the checkbox state under hide_pdf_text_warning_dialog, runs onConfirm, then
 * dismisses the clicked dialog, in that order.
 */
package app.ui.clipboard

import android.content.DialogInterface
import android.widget.CheckBox
import app.network.AudioBookDialogs
import app.settings.AppPreferences

class PdfWarningConfirmListener(
    val prefsHolder: AudioBookDialogs,
    val checkBox: CheckBox,
    val onConfirm: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ((prefsHolder.store as Lazy<*>).value as AppPreferences).editor.putBoolean("hide_pdf_text_warning_dialog", checkBox.isChecked).commit()
        // The preference is committed before onConfirm runs.
        onConfirm()
        dialog.dismiss()
    }
}
