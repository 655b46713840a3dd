package app.savedaudio

import android.app.Activity
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Answer to the system's delete request for a saved file. When the user allowed it, the file is
 * gone (on Android 10 the delete is run again now that access is granted) and the list reloads.
 */
class PermissionResultCallback(private val kind: Int, private val fragment: SavedAudioFragment) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                fragment.viewModel.deleteSelectedSavedAudioFiles()
            }
            fragment.loadSavedAudio()
        }
    }
}
