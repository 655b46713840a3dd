/*
 * Reads plain text from the system clipboard and hides the soft keyboard, using services looked up
 * from the given context on each call.
 */
package app.ui.clipboard

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class ClipboardHelper(val context: Context) {

    /**
     * Returns the first clip item's text, or an empty string when there is no plain-text clip or
     * reading throws.
     */
    fun readClipboardText(): String {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return try {
            if (hasClipboardText() && clipboardManager.primaryClip != null) {
                clipboardManager.primaryClip!!.getItemAt(0).text.toString()
            } else ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * True only when a primary clip exists and its description lists the plain-text MIME type.
     */
    fun hasClipboardText(): Boolean {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboardManager.hasPrimaryClip()
            && clipboardManager.primaryClipDescription != null
            && clipboardManager.primaryClipDescription!!.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
    }

    fun hideKeyboard(editText: EditText) {
        Log.e("Keyboard", "Hiding")
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
        Log.e("Keyboard", "Hidden")
    }
}
