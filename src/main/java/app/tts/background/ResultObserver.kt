/*
 * Handles LiveData results for three screens, choosing the handling by kind and casting both owner
 * and value to the types that kind expects. Kind 0 turns a text-file read into editor text, kind 1
 * refreshes the premium products, and other kinds fill the saved audiobooks list.
 */
package app.tts.background

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.LanguageAndAudioAdapter as AudioBookAdapter
import app.ui.util.ViewUtils
import audiobook.SavedAudioBookListFragment as AudioBookListFragment
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import app.di3.Failure
import app.di3.Result
import app.di3.Success

class ResultObserver(val kind: Int, val owner: Any) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val b = owner as TtsScreenFragment
                // A null value makes this cast throw; only Success and Failure are acted on.
                val result = value as Result
                // The progress dialog closes before the result is checked, so it closes on success
                // and failure alike.
                b.dialogHelper.dismissProgress()
                if (result is Success) {
                    val d = result.data
                    Log.e("TTSScreenFragment", "textFileProcessObserver : called with data : $d")
                    // The data must be iterable; its parts are joined with single spaces, so
                    // ["Hello", "world"] becomes "Hello world".
                    val text = (d as Iterable<*>).joinToString(" ")
                    b.uiHelper.R(text)
                } else if (result is Failure) {
                    ViewUtils.showToast(b.requireContext(), "Could not read text file! ")
                }
            }
            1 -> {
                val b = owner as PremiumAppActivity
                val list = value as List<*>
                // Products reach the view model before loadPacks runs.
                b.viewModel.updateProducts(list)
                b.loadPacks()
            }
            else -> {
                // This branch serves every kind other than 0 and 1: the saved audiobooks list.
                val b = owner as AudioBookListFragment
                val result = value as Result
                if (result is Success) {
                    val audioBookOutputs = result.data as List<*>
                    if (!audioBookOutputs.isEmpty()) {
                        val recyclerView = b.viewBinding.savedAudioBookList as RecyclerView
                        val context = b.requireContext()
                        // A new adapter replaces any earlier one on every non-empty result, so the
                        // list is rebuilt rather than updated in place.
                        b.savedAudioBookAdapter = AudioBookAdapter(context, b.retryListener)
                        recyclerView.setLayoutManager(LinearLayoutManager(context))
                        recyclerView.setAdapter(b.savedAudioBookAdapter)
                        val adapter = b.savedAudioBookAdapter
                        if (adapter != null) {
                            // items and displayedItems get two separate copies with null entries
                            // removed, so changing one list leaves the other intact.
                            adapter.items = ArrayList(audioBookOutputs.filterNotNull())
                            adapter.displayedItems = ArrayList(audioBookOutputs.filterNotNull())
                            adapter.notifyDataSetChanged()
                        }
                        b.hideFetchingProgress()
                        b.hideNoSavedMessage()
                        // The options menu is invalidated in both outcomes, so it is prepared
                        // again for the new list state.
                        b.requireActivity().invalidateOptionsMenu()
                        ViewUtils.show(b.viewBinding.savedAudioBookList as RecyclerView)
                    } else {
                        ViewUtils.show(b.viewBinding.noSavedAudioView.root as View)
                        b.hideFetchingProgress()
                        b.requireActivity().invalidateOptionsMenu()
                    }
                }
            }
        }
    }
}
