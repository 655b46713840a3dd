package app.audiobook.ui

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.di3.Failure
import app.di3.Result
import app.di3.Success

/**
 * Reads a picked file into the audio book's pages off the main thread. mode 1: a text file, posted
 * as the pages; mode 0: a PDF, posted as its Uri once its pages are counted (their text is read
 * when each page is shown).
 */
class FileProcessingTask(
    private val model: AudioBookController,
    private val uri: Uri?,
    private val result: MutableLiveData<Result>,
    private val extra: Any?,
    private val mode: Int
) : Runnable {
    override fun run() {
        try {
            if (mode == 1) {
                AudioBookController.extractTxtPages(model, uri)
                result.postValue(Success(model.pages))
            } else {
                AudioBookController.extractPdfPages(model, uri!!)
                result.postValue(Success(uri))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result.postValue(Failure(e))
        }
    }
}
