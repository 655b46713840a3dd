/*
 * Routes radio-group changes from two dialogs by type. Type 0 turns the file-save dialog's choice
 * into a save mode on the hosting AudioBookActivity. Any other type applies a theme and recreates
 * the activity.
 */
package app.ui.listeners

import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment as BaseDialogFragment
import app.ui.theme.AppThemeDialogFragment
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

class CheckedChangeListener(val owner: BaseDialogFragment, val type: Int) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (type) {
            0 -> {
                val dialog = owner as FileSaveDialog
                // Only the single-file option gives 1; every other checked id gives 2.
                val saveMode = if (checkedId == R.id.singleFileOption) 1 else 2
                dialog.viewModel.run {
                    // With no host reference the choice is dropped.
                    dialog.hostActivityRef?.let { ref ->
                        (ref.delegate as AudioBookActivity).viewModel.saveMode = saveMode
                    }
                }
            }
            else -> (owner as AppThemeDialogFragment).run {
                // Each theme choice recreates the activity even when preferences is null; an
                // unmatched id changes nothing.
                when (checkedId) {
                    R.id.appThemeSystemDefault -> {
                        preferences?.run { setSystemDefault() }
                        recreateActivity(false, false)
                    }
                    R.id.appThemeLight -> {
                        preferences?.run { setLight() }
                        recreateActivity(false, false)
                    }
                    R.id.appThemeDark -> {
                        preferences?.run { setDark() }
                        recreateActivity(false, false)
                    }
                }
            }
        }
    }
}
