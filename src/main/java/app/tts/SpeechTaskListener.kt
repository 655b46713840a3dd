package app.tts

import android.speech.tts.UtteranceProgressListener
import java.io.File

/**
 * What Text2SpeechTask tells the screen that uses it (Text2SpeechTask.listener): the engine's
 * utterance progress while speaking, and the steps of saving a text to an audio file. Each
 * screen overrides what it shows; the rest does nothing.
 */
abstract class SpeechTaskListener : UtteranceProgressListener(), FileSaveListener {
    override fun onStart(utteranceId: String?) {}

    override fun onDone(utteranceId: String?) {}

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) {}

    open fun onSavingStarted() {}

    open fun showSavingProgress() {}

    open fun showSavedFiles() {}

    open fun onFileAlreadyExists() {}

    override fun onProcessing(message: String) {}

    override fun onProgress(progress: Int) {}

    override fun onMergeStarted() {}

    override fun onFileSaved(file: File?) {}
}
