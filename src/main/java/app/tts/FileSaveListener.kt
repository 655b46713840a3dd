package app.tts

import java.io.File

/** Told how saving a text to an audio file goes (Text2SpeechTask.fileSaveListener). */
interface FileSaveListener {
    fun onProcessing(message: String)

    fun onProgress(progress: Int)

    fun onMergeStarted()

    fun onFileSaved(file: File?)
}
