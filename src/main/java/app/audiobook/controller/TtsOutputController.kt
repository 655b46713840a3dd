/*
 * Base view model for the saved-audio screen. It lists saved recordings, deletes a selected set
 * and exports one recording to a location the user picks. The selection lives in two fields:
 * savedAudioFiles holds the Uris that deletion acts on, and savedAudioModel is the recording that
 * export writes out. Each lateinit helper must be assigned before the method that uses it runs.
 * AudioBookOutputController overrides listing and the picker result for audio books.
 */
package app.audiobook.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.audiobook.SavedAudioDeleter
import app.audiobook.SavedAudioFetcher
import app.di3.Failure
import app.di3.Result
import app.tts.AudioFileStorage
import app.tts.background.AudioTaskCoroutine
import app.viewmodel2.IapCacheViewModel
import com.velvirel.text2speech.models.SavedAudioModel
import kotlinx.coroutines.launch

open class TtsOutputController : IapCacheViewModel() {
    lateinit var savedAudioFilesDeletingTask: SavedAudioDeleter
    lateinit var savedAudioFileFetchingTasks: SavedAudioFetcher
    lateinit var fileIOTasks: AudioFileStorage

    /**
     * Deletes the saved audio files that were selected, if there are any.
     */
    fun deleteSelectedSavedAudioFiles(): MutableLiveData<Any> {
        // This LiveData only ever receives a Failure; a successful deletion posts nothing to it.
        val resultLiveData = MutableLiveData<Any>()
        try {
            val files = savedAudioFiles
            // When the selection is null or empty, deletion is skipped and the returned LiveData
            // stays empty.
            if (files != null && !files.isEmpty()) {
                savedAudioFilesDeletingTask.deleteFiles(savedAudioFiles!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resultLiveData.postValue(Failure(e))
        }
        return resultLiveData
    }

    open fun fetchSavedAudio(): MutableLiveData<Result> {
        val resultLiveData = MutableLiveData<Result>()
        val runnable = AudioTaskCoroutine()
        // Listing runs in a coroutine on the inherited scope, so the returned LiveData has no
        // value until that coroutine posts one.
        scope.launch { runnable.listSavedAudio(this@TtsOutputController, resultLiveData) }
        return resultLiveData
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 4 is handled, and only when the picker returned OK with an intent.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
            val willSaveTo: Uri = data.data!!
            Log.e(
                "TTSOutputScreenController", "onActivityResult: willSaveTo path : " + willSaveTo.path +
                        " encodedPath : " + willSaveTo.encodedPath
            )
            fileIOTasks.exportToUri(willSaveTo, savedAudioModel!!)
        }
    }

    /**
     * Replaces any earlier selection: if three Uris were selected, only this one remains
     * afterwards.
     */
    fun setSavedAudioFileUri(savedAudioModel: SavedAudioModel) {
        val savedAudioFileUri = Uri.parse(savedAudioModel.uriString)
        savedAudioFiles = ArrayList()
        savedAudioFiles!!.add(savedAudioFileUri)
    }
    /**
     * The file to export; set before the document picker opens, so the picker result has it.
     */
    var savedAudioModel: SavedAudioModel? = null

    /**
     * Null until setSavedAudioFileUri runs; deleteSelectedSavedAudioFiles reads it.
     */
    var savedAudioFiles: ArrayList<Uri>? = null
}
