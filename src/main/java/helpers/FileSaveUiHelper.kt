package helpers

import android.app.Activity
import android.content.Context
import android.view.View
import app.ui.util.ViewUtils
import com.velvirel.text2speech.R
import databinding.FileSaveBinding

/**
 * View side of the save-as-audio dialog: the saving state, the progress, the "already exists"
 * warning and messages. Also read under its letter names (x = the binding, p = the activity).
 */
class FileSaveUiHelper(val activity: Activity, val binding: FileSaveBinding) {

    val x: FileSaveBinding get() = binding
    val p: Activity get() = activity
    val context: Context get() = activity

    /** Saving has begun: the name field and options give way to the progress panel. */
    fun showSavingState() {
        ViewUtils.hide(binding.fieldPanel)
        ViewUtils.hide(binding.saveInOptionPanel)
        ViewUtils.hide(binding.buttonPanel)
        ViewUtils.show(binding.progressPanel)
    }

    /** Progress in percent; below 1 (or View.NO_ID) the bar spins without a value. */
    fun updateProgress(progress: Int) {
        ViewUtils.show(binding.progressPanel)
        val bar = binding.circularProgressBar
        if (progress > 0) {
            bar.indeterminateMode = false
            bar.progress = progress.toFloat()
            binding.progressText.text = "$progress%"
        } else {
            bar.indeterminateMode = true
        }
    }

    fun showMessage(message: String) {
        ViewUtils.show(binding.progressText)
        binding.progressText.text = message
    }

    /** A file of that name exists: the warning shows and Save turns into Override. */
    fun showFileExists() {
        ViewUtils.hide(binding.progressPanel)
        ViewUtils.show(binding.fieldPanel)
        ViewUtils.show(binding.buttonPanel)
        ViewUtils.show(binding.fileExistsText)
        binding.saveButton.text = activity.getString(R.string.override)
    }

}
