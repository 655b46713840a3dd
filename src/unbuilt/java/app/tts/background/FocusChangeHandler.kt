package app.tts.background

import android.util.Log
import android.view.View
import za.c_2
import za.i_2

/** Focus listener shared by several views; [kind] selects the behaviour for [owner]. */
class FocusChangeHandler(val kind: Int, val owner: Any?) : View.OnFocusChangeListener {    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val fragment = owner as TTSScreenFragment
                // Clipboard text is rechecked on every focus change, gain or loss, so the paste
                // option matches the current clipboard.
                val canPaste = fragment.viewModel.clipboardTasks.hasClipboardText()
                Log.e("TTSScreenFragment", "onInputFocused: hasPasteText : $canPaste")
                fragment.uiHelper.setPasteVisible(canPaste)
                Log.e("TAG", "setInputChangedListener: hasFocus : $hasFocus")
            }
            1 -> {
                val toggle = owner as c_2
                toggle.s(toggle.t())
            }
            else -> {
                val state = owner as i_2
                // Focus is recorded before p() runs; losing focus also calls s(false) and clears
                // m.
                state.l = hasFocus
                state.p()
                if (!hasFocus) {
                    state.s(false)
                    state.m = false
                }
            }
        }
    }
}
