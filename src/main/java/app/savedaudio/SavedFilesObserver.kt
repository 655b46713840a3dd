/*
 * Handles Result values emitted for the saved-audio fragment: tag 0 is for the loaded list and any
 * other tag is for a delete. A successful load builds a new LanguageAndAudioAdapter on the
 * fragment's audioItemListener and fills it with the list. It then shows the list or the empty
 * view and hides the progress and permission views. A failed load only shows a toast. A successful
 * delete takes the model out of both adapter lists. A failed delete on API 29 and up asks the user
 * through deleteRequestLauncher, and an exception while doing that reloads the list with
 * loadSavedAudio.
 */
package app.savedaudio

import android.app.RecoverableSecurityException
import android.os.Build

import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.Observer as e0_2
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.adapters.LanguageAndAudioAdapter

import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.SavedAudioModel

import app.di3.Failure
import app.di3.Result
import app.di3.Success
import app.database.ProxyHolder

import util.showToast
import util.visible

public class SavedFilesObserver(val af: SavedAudioFragment, val tag: Int) : e0_2<Any?> {

    override fun onChanged(savedAudio: Any?) {
        // An emitted value that isn't a Result throws ClassCastException here, and Result types
        // other than Success and Failure fall through to the empty branches below.
        val result = savedAudio as Result
        when (tag) {
            // Loading the saved audio list
            0 -> {
                when (result) {
                    is Success -> {
                        val savedAudios = result.data as List<SavedAudioModel>
                        if (!savedAudios.isEmpty()) {
                            af.hideNoSavedAudio()
                            val recyclerView = af.viewBinding.savedAudioList
                            // A new adapter is built on every non-empty load and replaces the one
                            // that the delete branch edits.
                            af.adapter = LanguageAndAudioAdapter(
                                af.requireContext(),
                                af.audioItemListener
                            )
                            af.context
                            recyclerView.layoutManager = LinearLayoutManager(af.requireContext())
                            recyclerView.adapter = af.adapter
                            af.adapter?.let {
                                // These are two separate ArrayList copies, so removing a model
                                // from one list in the delete branch leaves the other list and the
                                // emitted list unchanged.
                                it.items = ArrayList(savedAudios)
                                it.displayedItems = ArrayList(savedAudios)
                                it.notifyDataSetChanged()
                            }
                            af.viewBinding.savedAudioList.visible()
                            af.hideFetchingProgress()
                            af.hideNoSavedAudio()
                            af.hidePermissionDenied()
                        } else {
                            (af.viewBinding.noSavedAudioView as ProxyHolder).root.visible()
                            af.hideSavedAudioList()
                            af.hideFetchingProgress()
                            af.hidePermissionDenied()
                            af.hideFetchingProgress()
                        }
                    }
                    is Failure -> {
                        showToast(af.requireContext(), result.exception.message ?: "Could not fetch saved files")
                    }
                    else -> {}
                }
            }
            // Deleting a saved audio file
            else -> {
                when (result) {
                    is Success -> {
                        val savedAudioModel = result.data as SavedAudioModel
                        af.adapter?.let {
                            // The index is read before the removals because notifyItemRemoved
                            // needs the row's position while it was still shown; for example,
                            // deleting the third displayed item notifies position 2.
                            val index = it.displayedItems.indexOf(savedAudioModel)
                            it.items.remove(savedAudioModel)
                            it.displayedItems -= savedAudioModel
                            it.notifyItemRemoved(index)
                        }
                        // The toast shows even when no adapter exists yet and nothing was removed
                        // from a list.
                        showToast(af.requireContext(), af.getString(R.string.file_deleted))
                    }
                    is Failure -> {
                        try {
                            val error = result.exception
                            // Only a SecurityException on API 29+ leads to the system permission
                            // prompt. Other failures are shown as a toast.
                            if (error is SecurityException && Build.VERSION.SDK_INT >= 29) {
                                error.printStackTrace()
                                // This cast throws ClassCastException when the SecurityException
                                // isn't a RecoverableSecurityException, and the catch below then
                                // reloads the list.
                                val intentSender = (error as RecoverableSecurityException).userAction
                                    .actionIntent.intentSender
                                // The user's answer comes back through deleteRequestLauncher, not
                                // through this observer.
                                af.deleteRequestLauncher.launch(
                                    IntentSenderRequest.Builder(intentSender).build(),
                                )
                            } else {
                                showToast(af.requireContext(), error.message ?: "Could not delete file")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            af.loadSavedAudio()
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
