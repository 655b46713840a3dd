/*
 * Runs one of two deferred screen tasks chosen by kind. Kind 0 reveals the save-location panel of
 * the save dialog, but only while that dialog is added. Any other kind applies the controller's
 * speech model to the speech task.
 */
package app.audiobook.ui

import android.view.View
import databinding.FileSaveBinding
import app.ui.listeners.FileSaveDialog
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

class AudioBookRunnable(private val activity: AudioBookActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val uiUpdateTask = activity.uiUpdateTask
                var fileSaveDialog: FileSaveDialog? = uiUpdateTask.dialog
                // A dialog that has not been added or has been removed is left unchanged.
                if (fileSaveDialog != null && fileSaveDialog.isAdded) {
                    fileSaveDialog = uiUpdateTask.dialog
                    if (fileSaveDialog != null) {
                        val b = fileSaveDialog.uiHelper.binding as FileSaveBinding
                        b.saveInOptionPanel.visibility = View.VISIBLE
                    }
                }
            }

            else -> {
                AudioBookActivity.DEFAULT_POSITION
                activity.text2SpeechTask.applyModel(activity.viewModel.speechModel)
            }
        }
    }
}
