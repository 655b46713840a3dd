package app.ui.clipboard

import android.content.DialogInterface
import android.widget.CheckBox
import app.network.AudioBookDialogs
import app.settings.AppPreferences

/**
 * The PDF warning cancelled by Back or an outside tap: like Close, the "don't show again" choice is
 * saved.
 */
class DialogCancelListener(
    val prefsHolder: AudioBookDialogs,
    val checkBox: CheckBox
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        ((prefsHolder.store as Lazy<*>).value as AppPreferences).editor
            .putBoolean("hide_pdf_text_warning_dialog", checkBox.isChecked).commit()
    }
}
