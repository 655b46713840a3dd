/*
 * Runs the screen's blocking jobs and reports them through LiveData: reading text from a file,
 * listing saved and audiobook audio, and finishing an audio merge. The reading and listing methods
 * post a Success with their result, or a Failure with the caught error, into the LiveData the
 * caller passes in. postValue lets them do that from a background thread. mergeAudioFiles instead
 * resets the speech task, publishes the merged file and shuts the merge task down.
 */
package app.tts.background

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.audio.AudioMergeTask
import app.audio.SavedAudioIntentLoader
import app.audio.SavedAudioIntentLoader.Companion.querySavedAudio
import app.audiobook.controller.AudioBookOutputController
import app.audiobook.controller.TtsOutputController
import app.di3.Failure
import app.di3.Result
import app.di3.Success
import app.tts.Text2SpeechTask
import com.bumptech.glide.c_2
import java.io.File

class AudioTaskCoroutine {
    fun readTextFromUri(viewModel: Text2SpeechViewModel, uri: Uri, liveData: MutableLiveData<Result>) {
        try {
            val text: String = viewModel.fileReadingTasks.readTextFromUri(uri)
            // Long text is split into several parts
            val parts: List<String> = if (text.length > 3800) {
                c_2.p(text).toMutableList()
            } else {
                arrayListOf(text)
            }
            liveData.postValue(Success(parts))
        } catch (e: Exception) {
            e.printStackTrace()
            liveData.postValue(Failure(e))
        }
    }
    fun mergeAudioFiles(
        filePath: String,
        text2SpeechTask: Text2SpeechTask,
        audioMergeTask: AudioMergeTask
    ) {
        Log.e("Text2SpeechTask", "mergeAudioFiles onEnd! Merged File Saved At : $filePath")
        // The counters are reset before the merged file is announced, so the next conversion
        // starts from zero.
        text2SpeechTask.savedSizes.clear()
        text2SpeechTask.totalChars = 0
        val file = File(filePath)
        text2SpeechTask.savedFile = file
        val listener = text2SpeechTask.fileSaveListener
        listener?.onFileSaved(file)
        // The stop flag is set before the join, and the join blocks the caller until the merge
        // thread ends; cleanup runs only after that.
        audioMergeTask.isStopped = true
        val task = audioMergeTask.thread
        if (task != null) {
            try {
                task.join()
            } catch (e: InterruptedException) {
            }
            audioMergeTask.thread = null
        }
        audioMergeTask.cleanup()
    }
    fun querySavedAudio(
        intent: Intent,
        savedAudioLoader: SavedAudioIntentLoader,
        liveData: MutableLiveData<Result>
    ) {
        try {
            // This extra wins when both extras are present; with neither, nothing is posted and
            // the observer never fires.
            if (intent.hasExtra("savedAudioPath")) {
                val savedAudio = savedAudioLoader.querySavedAudio(intent)
                liveData.postValue(Success(savedAudio))
            } else if (intent.hasExtra("saved_audio_folder_path")) {
                val audioPath = intent.getStringExtra("saved_audio_folder_path")
                val audioFiles = if (audioPath != null) {
                    savedAudioLoader.audioBookOutputFileFetchingTask.listAudioFiles(
                        audioPath
                    )
                } else {
                    // A folder path extra that is present but null gives an empty list, not a
                    // Failure.
                    emptyList()
                }
                liveData.postValue(Success(audioFiles))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            liveData.postValue(Failure(e))
        }
    }
    fun listAudioBookOutput(audioBookOutputController: AudioBookOutputController, liveData: MutableLiveData<Result>) {
        try {
            val audioBookOutput = audioBookOutputController.audioBookOutput
            // If there is no current audiobook output, nothing is posted.
            if (audioBookOutput != null) {
                val path = audioBookOutput.path
                val audioFiles =
                    audioBookOutputController.audioBookOutputFileFetchingTask.listAudioFiles(path)
                liveData.postValue(Success(audioFiles))
            }
        } catch (th: Throwable) {
            // Any Throwable, errors included, is rewrapped as a new Exception that holds only the
            // message, so the observer loses its type and stack trace.
            liveData.postValue(Failure(Exception(th.message)))
        }
    }
    fun listSavedAudio(audioFileRepository: TtsOutputController, liveData: MutableLiveData<Result>) {
        try {
            val savedAudio = audioFileRepository.savedAudioFileFetchingTasks.listSavedAudio()
            liveData.postValue(Success(savedAudio))
        } catch (th: Throwable) {
            liveData.postValue(Failure(Exception(th.message)))
        }
    }
}
