/*
 * Handles the file-save dialog's buttons. Type 0 validates the typed name, then either shows saved
 * files, reports a clash or starts saving, depending on whether the dialog serves an audiobook and
 * on the label the option button shows. Any other type hides the keyboard and closes the dialog.
 * The option button's text acts as the mode switch, so it is compared against string resources
 * rather than tracked in a flag.
 */
package app.ui.listeners

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.g0_2
import audiobook.FileSaver
import app.concurrent.ExecutorSupport
import app.coroutines.BackgroundJob
import app.databinding.FileSaveBinding
import app.tasks.MultiModeAdapter
import android.app.Activity as UiContext
import app.ui.util.ViewUtils
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity
import java.util.UUID

class ClickListener(val owner: FileSaveDialog, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                owner.run {
                    val binding = viewBinding
                    val option1 = binding.optionButton
                    val bind = binding.bind
                    // Both branches read the name from this field; an empty name drops to the
                    // invalid-name error at the end.
                    val fileName = bind.text.toString()
                    if (!fileName.isNullOrEmpty() && fileName.isNotEmpty()) {
                        if (viewModel.isAudioBook) {
                            // When the option button already reads show_saved_files, the click
                            // returns RESULT_OK with the showSavedFilesFromAudioBook extra to the
                            // audiobook host and finishes it instead of saving.
                            if (option1.text.toString() == getString(R.string.show_saved_files)) {
                                clipboardTasks.hideKeyboard(viewBinding.bind)
                                hostActivityRef?.let { ref ->
                                    val intent = Intent()
                                    intent.putExtra("showSavedFilesFromAudioBook", true)
                                    val host = ref.delegate as AudioBookActivity
                                    host.setResult(Activity.RESULT_OK, intent)
                                    host.finish()
                                }
                            } else {
                                val fileIOTasks = viewModel.fileIOTasks
                                if (fileIOTasks.hasSavedFile(fileName)) {
                                    // An existing file only reveals the error view; its text is
                                    // whatever was set on it before.
                                    ViewUtils.showView((uiHelper.binding as FileSaveBinding).errorText)
                                } else {
                                    // The progress UI and processing message are shown first,
                                    // before the host reference is checked.
                                    val helper = uiHelper
                                    val uiContext = helper.activity as UiContext
                                    uiContext.runOnUiThread(g0_2(24, helper))
                                    helper.updateProgress(View.NO_ID)
                                    val message = uiContext.getString(R.string.processing_text_msg)
                                    val progressBinding = helper.binding as FileSaveBinding
                                    ViewUtils.showView(progressBinding.progressText)
                                    progressBinding.progressText.text = message

                                    hostActivityRef?.let { ref ->
                                        val host = ref.delegate as AudioBookActivity
                                        Log.e(
                                            "AudioBookActivity",
                                            "updateAudioBookServiceComponents: pages : " + host.viewModel.pages
                                        )
                                        // The service gets the host's current TTS task, the pages
                                        // from the adapter, the audiobook flag, the save mode and
                                        // the audio config before the save job is queued. The
                                        // task's fileSaveListener is set to the dialog's
                                        // taskCallback.
                                        val service = host.audioBookService
                                        if (service != null) {
                                            val task = host.text2SpeechTask
                                            Log.e("AudioBookService", "text2SpeechTask: ttsModel : " + task.model)
                                            service.text2SpeechTask = task
                                            task.fileSaveListener = taskCallback
                                            service.isAudioBook = host.viewModel.isAudioBook
                                            val audioBookPages = (host.uiUpdateTask.source as MultiModeAdapter).data
                                            Log.e("AudioBookService", "audioBookPages: audioBookPage : " + audioBookPages)
                                            service.audioBookPages = audioBookPages
                                            service.saveMode = host.viewModel.saveMode
                                            service.audioConfig = host.audioConfig
                                        }
                                        // Re-reading the property means no job is launched when
                                        // the service is null; the FileSaver runs on the service's
                                        // own scope, not the dialog's.
                                        host.audioBookService?.let { audioService ->
                                            ExecutorSupport.launch(
                                                audioService.serviceScope,
                                                null,
                                                { FileSaver(audioService, fileName).run() },
                                                3
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            val positive = option1.text.toString()
                            val text = bind.text.toString()
                            val task = text2SpeechTask
                            // A fresh UUID is made on every click and passed with the name to
                            // saveToFile.
                            val uuid = UUID.randomUUID().toString()
                            val context = task.context
                            // Override saves first and then notifies the listener, while a new
                            // name notifies first and then saves. For example, a name that
                            // hasSavedFile reports, while the button shows neither label, only
                            // calls onFileAlreadyExists and saves nothing.
                            if (positive == context.getString(R.string.override)) {
                                task.saveToFile(text, uuid)
                                task.listener?.onSavingStarted()
                                task.listener?.showSavingProgress()
                            } else if (positive == context.getString(R.string.show_saved_files)) {
                                task.listener?.showSavedFiles()
                            } else if (task.fileHelper.hasSavedFile(text)) {
                                task.listener?.onFileAlreadyExists()
                            } else {
                                task.listener?.onSavingStarted()
                                task.listener?.showSavingProgress()
                                task.saveToFile(text, uuid)
                            }

                            // Showing saved files closes the dialog; every other outcome, a clash
                            // included, instead launches a BackgroundJob with the dialog's
                            // ttsModel and view model on the model's coroutine scope.
                            if (positive == getString(R.string.show_saved_files)) {
                                clipboardTasks.hideKeyboard(viewBinding.bind)
                                dismiss()
                            } else {
                                val model = viewModel
                                ExecutorSupport.launch(
                                    model.coroutineScope,
                                    null,
                                    BackgroundJob(ttsModel, model, null, 11),
                                    3
                                )
                            }
                        }
                    } else {
                        val errorBinding = uiHelper.binding as FileSaveBinding
                        errorBinding.errorText.setText(R.string.invalid_file_name_msg)
                        ViewUtils.showView(errorBinding.errorText)
                    }
                }
            }
            else -> owner.run {
                // Cancel path: the keyboard is hidden from the name field before the dialog goes
                // away.
                clipboardTasks.hideKeyboard(viewBinding.bind)
                dismiss()
            }
        }
    }
}
