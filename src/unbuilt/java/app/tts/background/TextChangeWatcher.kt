package app.tts.background

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.z0_2
import app.ui.util.ViewUtils
import bindings.FileSaveBinding
import com.google.android.material.textfield.TextInputLayout
import com.velvirel.text2speech.R
import app.ui.listeners.FileSaveDialog
import i.i_2

/**
 * `kind` picks the owner type. Every callback must cast `owner` to match its branch.
 */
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
                // Kind 0 updates the clear button here and again in afterTextChanged, so both
                // calls see the same text.
                b.updateClearButton(query.toString())
            }
            1 -> {
                val uiHelper = (owner as FileSaveDialog).uiHelper
                val binding = uiHelper.x as FileSaveBinding
                query.toString()
                val text = binding.saveButton.getText()
                val context: Context = uiHelper.p as i_2
                // Editing the name after an "override" prompt restores the Save label. The
                // override choice therefore does not carry over to a changed name.
                if (text == context.getResources().getString(R.string.override)) {
                    binding.saveButton.setText(context.getResources().getString(R.string.save))
                    binding.existsWarning.visibility = View.GONE
                }
                // The warning is hidden on every edit, even when the label was already Save.
                ViewUtils.hide(binding.existsWarning)
            }
            2 -> {
                val b = owner as SearchView
                // The current text is stored in b.J0 before the emptiness check.
                val isEmpty = TextUtils.isEmpty(b.N.getText().also { b.J0 = it })
                b.v(!isEmpty)
                var closeVisibility = View.GONE
                if (b.H0 && !b.A0 && isEmpty) {
                    b.S.visibility = View.GONE
                    closeVisibility = View.VISIBLE
                }
                b.U.visibility = closeVisibility
                b.r()
                b.u()
                // b.w0 is notified only when the query differs from the last one kept in b.I0, so
                // identical text does not notify it twice.
                if (b.w0 != null && !TextUtils.equals(query, b.I0)) {
                    b.w0.k(query.toString())
                }
                b.I0 = query.toString()
            }
            else -> {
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
