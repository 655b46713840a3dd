package pages

import android.view.View
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/**
 * View binding of R.layout.audio_book_single_page_layout: the card and its text field.
 */
class PageBinding(private val rootView: MaterialCardView, val editText: EditText) : ViewBinding {
    /** The page's text field. */
    val inputField: EditText
        get() = editText

    override fun getRoot(): View = rootView
}
