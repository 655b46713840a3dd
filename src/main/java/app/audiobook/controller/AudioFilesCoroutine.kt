/*
 * Runnable that does one blocking file job for an audio book controller and posts the outcome to
 * the given LiveData. Mode 0 deletes the folder at controller.audioBookOutput.path together with
 * its direct children. Any other mode lists that folder through audioBookOutputFileFetchingTask
 * and posts the files as Uris. postValue is used, so run may execute off the main thread.
 * Exceptions are caught and posted as Failure.
 */
package app.audiobook.controller

import androidx.lifecycle.MutableLiveData
import app.di3.Failure
import app.di3.Result
import app.di3.Success
import java.io.File

class AudioFilesCoroutine(
    val controller: AudioBookOutputController,
    val resultLiveData: MutableLiveData<Result>,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            // Deletes the audio book folder together with the files inside it
            0 -> {
                try {
                    // When there is no path, nothing is posted, so observers receive no value.
                    val path = controller.audioBookOutput?.path
                    if (path != null) {
                        val audioBookFilesFolder = File(path)
                        val filesList = audioBookFilesFolder.listFiles()
                        // listFiles returns null when the path is not a readable directory; in
                        // that case nothing is posted, not even a Failure.
                        if (filesList != null) {
                            for (file in filesList) {
                                file.delete()
                            }
                            // The folder is deleted only after its children, because File.delete
                            // does not remove a directory that still has entries.
                            audioBookFilesFolder.delete()
                            resultLiveData.postValue(Success(true))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    resultLiveData.postValue(Failure(e))
                }
            }
            // Lists the audio files of the audio book as URIs
            else -> {
                try {
                    val path = controller.audioBookOutput?.path
                    if (path != null) {
                        // If audioBookOutputFileFetchingTask was never assigned, this throws
                        // UninitializedPropertyAccessException, which the catch below posts as
                        // Failure.
                        val savedAudioFiles = controller.audioBookOutputFileFetchingTask.listAudioFiles(path)
                        val uriList =
                            AudioBookOutputController.getSavedAudioFileURIList(controller, savedAudioFiles)
                        val savedAudioUIModel = Success(uriList)
                        resultLiveData.postValue(savedAudioUIModel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    resultLiveData.postValue(Failure(e))
                }
            }
        }
    }
}
