/*
 * Refreshes the TTS screen's paste control on every focus change. For kind 0 it asks the clipboard
 * helper whether text is available and shows or hides the paste control to match, while other
 * kinds do nothing.
 */
package app.tts.background

import android.util.Log
import android.view.View

/** Focus listener shared by several views; [kind] selects the behaviour for [owner]. */
class FocusChangeHandler(val kind: Int, val owner: Any?) : View.OnFocusChangeListener {    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val fragment = owner as TTSScreenFragment
                // Gaining and losing focus both recheck the clipboard, so hasFocus is only logged.
                val canPaste = fragment.viewModel.clipboardTasks.hasClipboardText()
                Log.e("TTSScreenFragment", "onInputFocused: hasPasteText : $canPaste")
                fragment.uiHelper.setPasteVisible(canPaste)
                Log.e("TAG", "setInputChangedListener: hasFocus : $hasFocus")
            }
        }
    }
}
