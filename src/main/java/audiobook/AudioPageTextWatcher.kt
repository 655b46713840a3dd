/*
 * Copies the page's EditText content into the AudioBookPage on every change, but only while the
 * field has focus. Programmatic text set while unfocused therefore leaves page.text and
 * page.textSource unchanged.
 */
package audiobook

import android.text.Editable
import android.text.TextWatcher
import com.velvirel.text2speech.models.AudioBookPage
import pages.PageBinding

class AudioPageTextWatcher(private val binding: PageBinding, private val page:AudioBookPage):TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if(binding.editText.isFocused){
            page.text = binding.editText.text.toString()
            page.textSource = 1
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
