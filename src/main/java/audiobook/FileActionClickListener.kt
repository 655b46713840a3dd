/*
 * Handles one click on the audio book file list, with the action fixed when the listener is built.
 * The fragment's current book output is first copied into its view model, so a job started by this
 * click works on that book. Share and delete run AudioFilesCoroutine on the view model's IO scope
 * and report through a LiveData observed for the fragment's view lifecycle.
 */
package audiobook

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.audiobook.controller.AudioFilesCoroutine
import app.di3.Result
import app.helper.DelegateHolder
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.SavedAudioModel
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity
import kotlinx.coroutines.launch
import util.show

/**
 * Buttons of the audio book file list: 0 share every file, 1 delete the book (after a Yes), 2 play
 * the first file.
 */
class FileActionClickListener(private val fragment: AudioBookFileListFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.getViewModel()
        viewModel.audioBookOutput = fragment.audioBookOutput
        when (action) {
            0 -> {
                (fragment.viewBinding.progressView.value as android.view.View).show()
                // Each click gets its own holder, so each result reaches one observer.
                val result = MutableLiveData<Result>()
                viewModel.scope.launch { AudioFilesCoroutine(viewModel, result, 1).run() }
                // Observing after the launch still works, because LiveData hands an already posted
                // value to an observer that joins later.
                result.observe(fragment.viewLifecycleOwner, fragment.shareObserver)
            }
            1 -> {
                DelegateHolder(fragment.requireContext(), 19).showConfirmDialog(
                    fragment.getString(R.string.audio_book_delete_warning),
                    fragment.getString(R.string.yes),
                    fragment.getString(R.string.no)
                ) {
                    val result = MutableLiveData<Result>()
                    // Mode 0 deletes here; mode 1 above shares.
                    viewModel.scope.launch { AudioFilesCoroutine(viewModel, result, 0).run() }
                    result.observe(fragment.viewLifecycleOwner, fragment.deleteBookObserver)
                }
            }
            else -> {
                // Every action other than 0 and 1 plays; an empty list ends the click without
                // effect.
                val first = fragment.savedAudioListAdapter.items.firstOrNull() as SavedAudioModel? ?: return
                val activity = fragment.getActivityNavigator().activity
                val intent = Intent(activity, AudioPlayerActivity::class.java)
                intent.putExtra("savedAudioPath", first.uriString)
                activity.startActivity(intent)
            }
        }
    }
}
