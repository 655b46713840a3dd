package app.savedaudio

import android.app.RecoverableSecurityException
import android.os.Build

import androidx.lifecycle.e0_2
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.adapters.LanguageAndAudioAdapter

import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.SavedAudioModel

import app.di3.Failure
import app.di3.Result
import app.di3.Success

import util.showToast
import util.visible

public class SavedFilesObserver(val af: SavedAudioFragment, val tag: Int) : e0_2 {

    override fun a(savedAudio: Any?) {
        val result = savedAudio as Result
        when (tag) {
            // Loading the saved audio list
            0 -> {
                when (result) {
                    is Success -> {
                        // An empty list goes to the else branch, which shows the empty-state
                        // layout.
                        val savedAudios = result.data as List<SavedAudioModel>
                        if (!savedAudios.isEmpty()) {
                            af.showNoSavedAudio()
                            val recyclerView = af.viewBinding.savedAudioList
                            af.adapter = LanguageAndAudioAdapter(
                                app.savedaudio.S(),
                                af.audioItemListener
                            )
                            // The adapter is created before it is attached, and the items are
                            // filled after attaching.
                            af.l()
                            recyclerView.layoutManager = LinearLayoutManager(1)
                            recyclerView.adapter = af.adapter
                            af.adapter?.let {
                                // Both lists get their own copies, so later changes to one do not
                                // change the other.
                                it.items = ArrayList(savedAudios)
                                it.displayedItems = ArrayList(savedAudios)
                                it.d()
                            }
                            af.viewBinding.savedAudioList.visible()
                            af.showFetchingProgress()
                            af.showNoSavedAudio()
                            af.showMusicPermissionNotGranted()
                        } else {
                            af.viewBinding.noSavedAudioLayout.root.visible()
                            af.handleEmptySavedAudio()
                            af.showFetchingProgress()
                            af.showMusicPermissionNotGranted()
                            af.showFetchingProgress()
                        }
                    }
                    is Failure -> {
                        // If the error has no message, the fixed fallback text is shown.
                        showToast(app.savedaudio.S(), result.error.message ?: "Could not fetch saved files")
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
                            // The index is taken before removal, because afterwards the model is
                            // no longer in the list.
                            val index = it.items.indexOf(savedAudioModel)
                            it.items.remove(savedAudioModel)
                            // The adapter is told about the single removed position rather than
                            // the whole list.
                            it.n.f(index)
                        }
                        showToast(app.savedaudio.S(), af.q(R.string.file_deleted))
                    }
                    is Failure -> {
                        try {
                            val error = result.error
                            // Only a SecurityException on API 29+ leads to the system permission
                            // prompt. Other failures show nothing here.
                            if (error is SecurityException && Build.VERSION.SDK_INT >= 29) {
                                error.printStackTrace()
                                // If the exception is not a RecoverableSecurityException, this
                                // cast throws and the catch reports the failure through
                                // onDeleteFailed.
                                val intentSender = (error as RecoverableSecurityException).userAction
                                    .actionIntent.intentSender
                                // The user's answer comes back through permissionLauncher, not
                                // through this observer.
                                af.permissionLauncher.a(
                                    f.h_2(intentSender, null, 0, 2),
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            af.onDeleteFailed()
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
