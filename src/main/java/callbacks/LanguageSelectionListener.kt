package callbacks

import android.app.Activity
import app.tts.SpeechTaskListener
import app.ui.listeners.FileSaveDialog
import java.io.File

/**
 * Listener holder, by kind. 26: the language list's rows (target = LanguageChooseActivity, read
 * back as activity). 22: the save-as-audio dialog's view of Text2SpeechTask (target =
 * FileSaveDialog): started, progress, already exists, saved.
 */
class LanguageSelectionListener(@JvmField val kind: Int, @JvmField val target: Any?) : SpeechTaskListener() {

    val activity: Any? get() = target

    private fun dialog(): FileSaveDialog? = if (kind == 22) target as FileSaveDialog else null

    private fun onUi(block: (FileSaveDialog) -> Unit) {
        val dialog = dialog() ?: return
        val host: Activity = dialog.activity ?: return
        host.runOnUiThread { if (dialog.isAdded) block(dialog) }
    }

    override fun onSavingStarted() = onUi { it.uiHelper.showSavingState() }

    override fun showSavingProgress() = onUi { it.uiHelper.updateProgress(0) }

    override fun showSavedFiles() = onUi { it.showSavedFiles() }

    override fun onFileAlreadyExists() = onUi { it.uiHelper.showFileExists() }

    override fun onProcessing(message: String) = onUi { it.uiHelper.showMessage(message) }

    override fun onProgress(progress: Int) = onUi { it.uiHelper.updateProgress(progress) }

    override fun onMergeStarted() = onUi { it.uiHelper.updateProgress(0) }

    // An audio book is published with its folder, under Music/Text To Speech/Audio Books/<name>.
    override fun onFileSaved(file: File?) = onUi { dialog -> if (file != null) dialog.saveFile(if (dialog.getViewModel().isAudio) file.parentFile!! else file) }
}
