package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.velvirel.text2speech.R

/**
 * Asks for the address of the website to read. An empty address is refused with an error on the
 * field; any other is handed to [callback] (which opens the website reader) and the sheet closes.
 */
class WebsiteUrlInputBottomSheet : BottomSheetDialogFragment() {

    var callback: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_website_url_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val urlLayout = view.findViewById<TextInputLayout>(R.id.urlInputLayout)
        val urlField = view.findViewById<TextInputEditText>(R.id.urlInputField)
        val submit = {
            val url = urlField.text?.toString()?.trim().orEmpty()
            if (url.isEmpty()) {
                urlLayout.error = getString(R.string.website_url_empty)
            } else {
                urlLayout.error = null
                callback?.invoke(url)
                dismiss()
            }
        }
        view.findViewById<Button>(R.id.readWebsiteButton).setOnClickListener { submit() }
        urlField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submit()
                true
            } else {
                false
            }
        }
    }
}
