package app.ui.binding

import androidx.activity.OnBackPressedCallback
import app.savedaudio.ui.SavedAudioFragment

/**
 * Back on a screen of the home activity. Kind 2, the saved-audio screen: the screen is popped off
 * the home activity's back stack, which shows the screen it was opened from.
 */
class BackPressedHandler(private val kind: Int, private val target: Any) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val fragment = target as SavedAudioFragment
        fragment.parentFragmentManager.popBackStack()
    }
}
