package app.ui

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.binding.AlreadyPremiumBinding
import app.ui.util.ViewUtils
import com.bumptech.glide.d_2
import com.google.android.gms.internal.ads.z8_2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.LanguageModel

/**
 * View-side helper of the home TTS screen: it owns the screen binding and does the small view
 * updates the fragment and its listeners ask for (speaking state, paste button, language row,
 * keyboard, messages).
 */
class UiHelper(val activity: Activity, val binding: AlreadyPremiumBinding) {

    /** The same binding, read under its letter name (m7.h_2). */
    val x: AlreadyPremiumBinding get() = binding

    private val input: z8_2 get() = binding.inputView as z8_2

    private val inputTextField: AppCompatEditText get() = input.c as AppCompatEditText

    /** The speak button shows stop while speaking and play otherwise. */
    fun setSpeaking(speaking: Boolean) {
        val icon = if (speaking) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
        (input.k as FloatingActionButton).setImageResource(icon)
    }

    fun onCursorAtEnd() = showCursorAtEndMessage()

    fun showCursorAtEndMessage() {
        ViewUtils.showToast(activity, activity.getString(R.string.cursor_at_end_message))
    }

    fun showEmptyInputMessage() {
        ViewUtils.showToast(activity, activity.getString(R.string.no_text_to_read))
    }

    fun setPasteVisible(visible: Boolean) {
        val pasteButton = input.i as TextView
        if (visible) ViewUtils.show(pasteButton) else ViewUtils.hide(pasteButton)
    }

    fun setPasteButtonVisible(visible: Boolean) = setPasteVisible(visible)

    fun setPasteEnabled(enabled: Boolean) {
        (input.i as TextView).isEnabled = enabled
    }

    /** The clip that a paste would insert is offered as the paste button's tooltip. */
    fun showClipboardText(text: String) {
        (input.i as TextView).tooltipText = text
    }

    /** Puts text (e.g. read from a TXT file) into the input field. */
    fun R(text: String) {
        inputTextField.setText(text)
    }

    /** Language row: language name, voice (or country) and the flag. */
    fun showLanguage(languageModel: LanguageModel) {
        (input.h as TextView).text = languageModel.languageTitle
        (input.e as TextView).text = languageModel.selectedVoice?.title ?: languageModel.getCountryNameString()
        (input.f as TextView).text = d_2.p(languageModel.locale)
    }

    /** Keyboard shown or hidden: the input keeps its focus only while the keyboard is up. */
    fun onKeyboardVisibilityChanged(isOpen: Boolean) {
        if (!isOpen) {
            inputTextField.clearFocus()
        }
    }

    fun setKeyboardVisible(visible: Boolean) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) {
            inputTextField.requestFocus()
            imm.showSoftInput(inputTextField, 0)
        } else {
            imm.hideSoftInputFromWindow(inputTextField.windowToken, 0)
        }
    }

}
