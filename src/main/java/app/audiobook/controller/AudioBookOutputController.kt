/*
 * Extends the saved-audio controller to work on one audio book, the folder whose path is held in
 * audioBookOutput. fetchSavedAudio returns an empty LiveData, and a coroutine on the inherited
 * scope fills it through AudioTaskCoroutine.listAudioBookOutput. The companion turns
 * SavedAudioModel entries into Uris, and the listing mode of AudioFilesCoroutine uses it for that.
 * The document picker's result is handled here too: it exports the inherited savedAudioModel to
 * the chosen location.
 */
package app.audiobook.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.di3.Result
import app.audiobook.AudioBookFilesFetcher
import app.tts.background.AudioTaskCoroutine
import com.velvirel.text2speech.models.AudioBookOutput
import com.velvirel.text2speech.models.SavedAudioModel
import kotlinx.coroutines.launch
import java.io.File

/**
 * savedAudioModel (of TtsOutputController) must be set before the picker result arrives, or the
 * export call throws NullPointerException.
 */
class AudioBookOutputController : TtsOutputController() {
    /**
     * Must be assigned before AudioFilesCoroutine lists files. Reading it unset throws, and that
     * exception is posted as a Failure.
     */
    lateinit var audioBookOutputFileFetchingTask: AudioBookFilesFetcher
    /**
     * While this is null, both the delete and the list modes of AudioFilesCoroutine do nothing and
     * post no value.
     */
    var audioBookOutput: AudioBookOutput? = null

    override fun fetchSavedAudio(): MutableLiveData<Result> {
        val resultLiveData = MutableLiveData<Result>()
        // This follows the parent's fetchSavedAudio but lists this book's files. The returned LiveData
        // starts empty and is filled later by the launched task.
        val runnable = AudioTaskCoroutine()
        scope.launch { runnable.listAudioBookOutput(this@AudioBookOutputController, resultLiveData) }
        return resultLiveData
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e(
            "AudioBookOutputFileListScreenController",
            "onActivityResult: resultCode : $resultCode requestCode : $requestCode"
        )

        // Only request code 4 is handled, the same code the parent controller checks; any other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK
            && requestCode == 4
            && data != null
        ) {
            // Throws NullPointerException if the returned intent carries no Uri.
            val willSaveTo: Uri = data.data!!
            Log.e(
                "AudioBookOutputFileListScreenController", "onActivityResult: willSaveTo path : " + willSaveTo.path +
                        " encodedPath : " + willSaveTo.encodedPath
            )
            fileIOTasks.exportToUri(willSaveTo, savedAudioModel!!)
        }
    }

    companion object {
        fun getSavedAudioFileURIList(controller: AudioBookOutputController, list: ArrayList<SavedAudioModel>): ArrayList<Uri> {
            val uriList = ArrayList<Uri>()
            for (savedAudioModel in list) {
                val uriString = savedAudioModel.uriString
                var uri = Uri.parse(uriString)
                if (Build.VERSION.SDK_INT < 29) {
                    uri = Uri.fromFile(File(uriString))
                }
                Log.e("TAG", "getSavedAudioFileURIList: uri : $uriString")
                uriList.add(uri)
            }
            return uriList
        }
    }
}
