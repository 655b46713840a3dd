package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import audiobook.AudioBookFileListFragment

/**
 * Answer to the system's delete request for an audio book file: when allowed, the delete runs
 * again now that access is granted and the list reloads.
 */
class DeleteRequestResultCallback(private val kind: Int, private val fragment: AudioBookFileListFragment) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val viewModel = fragment.getViewModel()
            viewModel.deleteSelectedSavedAudioFiles()
            viewModel.audioBookOutput = fragment.audioBookOutput
            viewModel.fetchSavedAudio().observe(fragment.viewLifecycleOwner, fragment.fileListObserver)
        }
    }
}
