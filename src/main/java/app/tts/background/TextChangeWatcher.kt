/*
 * Reacts to text edits in three places chosen by kind. Kind 0 keeps the TTS screen's clear button
 * in step with the text, kind 1 resets the file-save dialog's overwrite state, and other kinds
 * clear an input layout's error; beforeTextChanged does nothing for any kind.
 */
package app.tts.background

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.z0_2
import app.ui.util.ViewUtils
import bindings.FileSaveBinding
import com.google.android.material.textfield.TextInputLayout
import com.velvirel.text2speech.R
import app.ui.listeners.FileSaveDialog
import android.app.Activity as i_2

class TextChangeWatcher(val kind: Int, val owner: Any) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> { }
            1 -> { }
            else -> { }
        }
    }

    override fun onTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
                val b = owner as TtsScreenFragment
                // Runs from both onTextChanged and afterTextChanged with the same text, so
                // updateClearButton is called twice per edit.
                b.updateClearButton(query.toString())
            }
            1 -> {
                val uiHelper = (owner as FileSaveDialog).uiHelper
                val binding = uiHelper.x as FileSaveBinding
                query.toString()
                val text = binding.saveButton.getText()
                val context: Context = uiHelper.p as i_2
                // Editing the name after the button switched to the override label turns it back
                // to the save label.
                if (text == context.getResources().getString(R.string.override)) {
                    binding.saveButton.setText(context.getResources().getString(R.string.save))
                    binding.existsWarning.visibility = View.GONE
                }
                // The warning is hidden on every edit, whatever the button text.
                ViewUtils.hide(binding.existsWarning)
            }
            else -> {
                // Any typing removes the shown error and disables error display.
                val b = owner as z0_2
                (b.B as TextInputLayout).error = null
                (b.B as TextInputLayout).isErrorEnabled = false
            }
        }
    }

    override fun afterTextChanged(editable: Editable) {
        when (kind) {
            0 -> {
                val b = owner as TtsScreenFragment
                b.updateClearButton(editable.toString())
            }
            1 -> { }
            else -> { }
        }
    }
}
