/*
 * Runs the action picked for one saved audio item: tag 0 deletes the file, and any other tag opens
 * the system create-document picker to save a copy. How the file is deleted depends on the API
 * level. From R it launches a MediaStore delete request through the fragment's
 * deleteRequestLauncher. On Q it runs the view model's delete and observes the result with the
 * fragment's errorObserver. Below Q it deletes the File directly.
 */
package app.savedaudio

import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.IntentSenderRequest

import com.velvirel.text2speech.models.SavedAudioModel

import java.io.File

public class AudioFileAction(val af: SavedAudioFragment, val model: SavedAudioModel, val tag: Int) : () -> Any {

    override fun invoke(): Any {
        when (tag) {
            // Delete the saved file
            0 -> {
                // Runs before every branch, so the view model already holds this model when
                // savedAudioFiles or deleteSelectedSavedAudioFiles is read.
                af.viewModel.setSavedAudioFileUri(model)

                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                        val uriList = af.viewModel.savedAudioFiles
                        // When savedAudioFiles is null, nothing is launched and no delete happens.
                        uriList?.let { uris ->
                            val deleteRequest = MediaStore.createDeleteRequest(af.requireContext().contentResolver, uris)
                            af.deleteRequestLauncher.launch(
                                IntentSenderRequest.Builder(
                                    deleteRequest.intentSender
                                ).build()
                            )
                        }
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                        af.viewModel.deleteSelectedSavedAudioFiles().observe(af.viewLifecycleOwner, af.errorObserver)
                    }
                    else -> {
                        val viewModel = af.viewModel
                        // File.delete returns false if the path is missing or can't be removed,
                        // and then the view model is left as it was set above.
                        if (File(model.uriString).delete()) {
                            viewModel.setSavedAudioFileUri(model)
                        }
                    }
                }
            }
            // Let the user pick where to save a copy of the file
            else -> {
                // Kept for the picker's result, which copies this file to the chosen place.
                af.viewModel.savedAudioModel = model
                val navigator = af.activityNavigator
                val fileName = model.fileName
                val intent = Intent("android.intent.action.CREATE_DOCUMENT")
                intent.addCategory("android.intent.category.OPENABLE")
                intent.putExtra("android.intent.extra.TITLE", fileName)
                intent.type = "audio/mp3"
                // The picker's answer goes to the activity's onActivityResult with request code 4,
                // not to this class.
                navigator.activity.startActivityForResult(intent, 4)
            }
        }
        // Returns Unit for every tag, so callers get nothing back from either action.
        return Unit
    }
}
