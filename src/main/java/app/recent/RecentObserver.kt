/*
 * Updates the recent screen from LiveData, and mode picks what the value means. Mode 0 expects a
 * Boolean, and any delivery, true or false, hides the list and shows the empty message with a
 * toast. Other modes expect a list: a non-empty one fills the adapter, and an empty one falls back
 * to the empty message.
 */
package app.recent

import android.util.Log
import androidx.lifecycle.Observer
import app.ui.util.ViewUtils
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.Text2SpeechModel

class RecentObserver(
    private val mode: Int,
    private val fragment: RecentFragment,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // This cast throws if the value is not a Boolean; the value itself is never read.
                value as Boolean
                fragment.hideRecentList()
                fragment.showEmptyMessage()
                val context = fragment.requireContext()
                val message = fragment.getString(R.string.history_cleared)
                ViewUtils.showToast(context, message)
            }

            else -> {
                // Only the List type is checked at runtime, not its element type.
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Text2SpeechModel>
                if (list.isNotEmpty()) {
                    ViewUtils.hide(fragment.viewBinding.noRecentTtsMessage)
                    ViewUtils.show2(fragment.viewBinding.recentTtsList)
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        // A copy is handed to the adapter so it does not share the posted list,
                        // and notifyDataSetChanged redraws every row; with a null adapter the list
                        // is shown but left unchanged.
                        adapter.content = ArrayList(list)
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    Log.e("RecentFragment", "updateUIWithRecentTTS: will show no recent tts view")
                    fragment.hideRecentList()
                    fragment.showEmptyMessage()
                }
            }
        }
    }
}
