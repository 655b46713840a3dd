/*
 * Holds one Observer class whose action depends on the type code passed in. Code 0 shares a list
 * of file Uris. Code 1 confirms a whole-book delete and pops the back stack. Code 2 loads the
 * saved-file list into a new adapter, or shows the empty view. Any other code removes one deleted
 * file from the adapter or handles the delete failure. Every branch works directly on the
 * fragment's viewBinding and adapter, so the views must exist when a result arrives.
 */
package audiobook

import androidx.lifecycle.Observer
import app.di3.Failure
import app.di3.Result
import app.di3.Success
import androidx.activity.result.IntentSenderRequest
import android.app.RecoverableSecurityException
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.SavedAudioModel
import app.ui.adapters.LanguageAndAudioAdapter
import util.hide
import util.show
import util.showToast

class FileListObserver(private val fragment: AudioBookFileListFragment, private val type: Int) :
    Observer<Result> {
    override fun onChanged(result: Result) {
        when (type) {

            0 -> {
                (fragment.viewBinding.progressView.value as android.view.View).hide()
                if (result is Success) {
                    val navigator = fragment.getActivityNavigator()
                    @Suppress("UNCHECKED_CAST")
                    val audioFileUriList = result.data as List<Uri>
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND_MULTIPLE
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share Audio Files.")
                    intent.type = "audio/*"
                    // Requires the data to be an ArrayList of Uri. Any other list type fails this
                    // cast.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, audioFileUriList as ArrayList<Uri>)
                    navigator.activity.startActivity(intent)
                }
            }
            1 -> {
                if (result is Success) {
                    showToast(fragment.requireContext(), "Audio Book is Deleted!")
                    // Uses the parent manager's back stack to leave the deleted book's screen.
                    fragment.parentFragmentManager.popBackStack()

                }
            }
            2 -> {
                result.let {
                    val isSuccess = result is Success
                    if (isSuccess) {

                        @Suppress("UNCHECKED_CAST")
                        val audioBooks = (result as Success).data as List<SavedAudioModel>
                        if (audioBooks.isNotEmpty()) {
                            fragment.run {

                                val fileList = viewBinding.fileList
                                // A new adapter is built on every non-empty emission, replacing
                                // the previous one and any filter applied to it.
                                savedAudioListAdapter = LanguageAndAudioAdapter(requireContext(), resultCallback)
                                fileList.layoutManager = LinearLayoutManager(context)
                                fileList.adapter = savedAudioListAdapter
                                // items and displayedItems are separate copies, so filtering
                                // displayedItems keeps the full list in items.
                                savedAudioListAdapter.items = ArrayList(audioBooks)
                                savedAudioListAdapter.displayedItems = ArrayList(audioBooks)
                                savedAudioListAdapter.notifyDataSetChanged()
                                viewBinding.fileList.show()
                                (viewBinding.progressView.value as android.view.View).hide()
                                viewBinding.noSavedAudioView.root.hide()
                                viewBinding.audioBookOptions.show()
                                viewBinding.playFab.show()
                            }
                        }else {
                            // An empty list shows the no-saved view and hides the list, progress,
                            // options bar and play button.
                            fragment.viewBinding.noSavedAudioView.root.show()
                            fragment.viewBinding.fileList.hide()
                            (fragment.viewBinding.progressView.value as android.view.View).hide()
                            fragment.viewBinding.audioBookOptions.hide()
                            fragment.viewBinding.playFab.hide()
                        }
                    }
                    else if(result is Failure){
                        // On failure the views are left as they are and only a toast is shown.
                        showToast(
                            fragment.requireContext(),
                            result.exception.message?: "Could not fetch saved files"
                        )
                    }
                }
            }
            else -> {
                result.let {
                    if (result is Success) {
                        val savedAudioModel = result.data as SavedAudioModel
                        val adapter = fragment.savedAudioListAdapter
                        // The index is taken before removal because notifyItemRemoved needs the
                        // old position. For example, displayed [a, b, c] with b deleted gives
                        // index 1, the list becomes [a, c], and row 1 is removed.
                        val index = adapter.displayedItems.indexOf(savedAudioModel)
                        // Removes the first equal entry from the unfiltered list as well, so a
                        // later filter does not bring it back.
                        adapter.items.remove(savedAudioModel)
                        adapter.displayedItems -= savedAudioModel
                        adapter.notifyItemRemoved(index)
                        showToast(
                            fragment.requireContext(),
                            fragment.getString(R.string.file_deleted)
                        )
                    } else if (result is Failure) {
                        try {
                            val e= result.exception
                            if (e is SecurityException) {
                                // RecoverableSecurityException only exists from API 29. On older
                                // versions a SecurityException is shown to the user as a toast.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    e.printStackTrace()
                                    val recoverableSecurityException =
                                        e as RecoverableSecurityException
                                    val intentSender =
                                        recoverableSecurityException.userAction
                                            .actionIntent.intentSender

                                    val intentSenderRequest =
                                        IntentSenderRequest.Builder(intentSender)
                                            .build()
                                     // Asks the user for permission to delete. The outcome goes to
                                     // DeleteRequestResultCallback on the fragment.
                                     fragment.deleteRequestLauncher.launch(
                                        intentSenderRequest
                                    )
                                } else {
                                    showToast(fragment.requireContext(), e.message ?: "Could not delete file")
                                }
                            } else {
                                showToast(fragment.requireContext(), e.message ?: "Could not delete file")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Refetches the list through mode 2 so the display matches storage
                            // after an unhandled error.
                            fragment.getViewModel().audioBookOutput = fragment.audioBookOutput
                            fragment.getViewModel().fetchSavedAudio().observe(fragment.viewLifecycleOwner,fragment.fileListObserver)
                        }

                    }
                }
            }
        }
    }


}
