/*
 * Callback that, whatever its selector, treats its owner as a RecentFragment and its result as a
 * Boolean, removes the model from that fragment's adapter list and refreshes it, swaps the list
 * for the empty message once the list is empty, and shows a removal toast.
 */
package app.history

import app.recent.RecentFragment
import app.ui.util.ViewUtils
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.Text2SpeechModel

class HistoryItemHandler(
    val owner: Any,
    val model: Text2SpeechModel,
    val selector: Int,
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        // The when has only an else branch, so every selector runs the removal. The result is cast
        // to Boolean and not used afterwards, so a non-Boolean result throws ClassCastException.
        return when (selector) {
            else -> {
                val recentFragment = owner as RecentFragment
                result as Boolean

                // Remove the model from the list
                recentFragment.adapter?.let {
                    (it.content as ArrayList<Text2SpeechModel>).remove(model)
                    // ArrayList.remove drops only the first equal element and leaves the list
                    // unchanged when the model is absent, but the adapter is refreshed either way.
                    it.notifyDataSetChanged()
                }

                // Check if the list is empty and toggle UI
                recentFragment.adapter?.let {
                    // The size is checked after the removal, so removing the last item switches to
                    // the empty message. With a null adapter both blocks are skipped, but the
                    // toast still shows.
                    if ((it.content as ArrayList<Text2SpeechModel>).size == 0) {
                        recentFragment.hideRecentList()
                        recentFragment.showEmptyMessage()
                    }
                }

                // Show a toast message
                ViewUtils.showToast(
                    recentFragment.requireContext(),
                    recentFragment.getString(R.string.history_removed)
                )
                Unit
            }
        }
    }
}
