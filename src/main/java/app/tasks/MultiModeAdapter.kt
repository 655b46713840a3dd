/*
 * RecyclerView adapter that shows each AudioBookPage as a card holding an editable text field.
 * Only the AudioBookActivity constructor is public, so instances run in mode 1 and take the else
 * branches. When a page's text comes from a PDF, binding first re-reads that page through the
 * parser held in owner. It then puts the text in the field and swaps in a fresh watcher tied to
 * that page.
 */
package app.tasks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.tts.background.TouchHandler
import audiobook.AudioPageHolder
import audiobook.AudioPageTextWatcher
import pages.PageBinding
import com.google.android.material.card.MaterialCardView
import com.itextpdf.text.pdf.parser.PdfReaderContentParser
import com.itextpdf.text.pdf.parser.RenderListener
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy
import com.itextpdf.text.pdf.parser.TextExtractionStrategy
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity
import androidx.recyclerview.widget.RecyclerView.Adapter as ItemAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemHolder
import androidx.viewbinding.ViewBindings

/**
 * Adapter of the audio book's page cards (mode 1). The untyped fields hold the types of that mode,
 * and every cast below assumes it.
 */
class MultiModeAdapter private constructor(
    val mode: Int
) : ItemAdapter<ItemHolder>() {

    // Mode-specific references
    var source: Any? = null   // the AudioBookActivity
    var data: MutableList<AudioBookPage> = ArrayList()     // the pages
    var auxiliary: Any? = null  // the LayoutInflater
    /**
     * Read through the holder's adapter on bind; while it is null, PDF pages keep whatever text
     * they already hold.
     */
    var owner: Any? = null     // the PdfReaderContentParser read while binding pages

    // Constructor from AudioBookActivity (mode 1)
    constructor(activity: AudioBookActivity) : this(1) {
        this.source = activity
        this.data = ArrayList<AudioBookPage>()
        // Created once here, so every onCreateViewHolder call reuses the same inflater.
        this.auxiliary = LayoutInflater.from(activity)
    }

    /**
     * Mode 0 gives each row its position as its id; other modes keep the default.
     */
    override fun getItemId(position: Int): Long {
        return when (mode) {
            0 -> position.toLong()
            else -> super.getItemId(position)
        }
    }

    override fun getItemCount(): Int {
        return when (mode) {
            0 -> (source as Array<String>).size
            else -> data.size
        }
    }

    /**
     * Runs for every row that scrolls into view, so it resets the field's listeners as well as its
     * text.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        when (mode) {
            else -> {
                val pageHolder = holder as AudioPageHolder
                val items = data
                val item = items[position]
                val binding = pageHolder.binding
                
                // If textSource == 2, extract text from PDF page
                if (item.textSource == 2) {
                    try {
                        val parser = pageHolder.adapter.owner as PdfReaderContentParser?
                        if (parser != null) {
                            // Extracts the text of the page at pageIndex; the strategy passed in
                            // comes back as the listener, so the cast below reads its result.
                            val listener: RenderListener = parser.processContent(item.pageIndex, SimpleTextExtractionStrategy())
                            item.text = (listener as TextExtractionStrategy).getResultantText()!!
                        }
                    } catch (e: java.lang.Exception) {
                        // Any parse failure, including a null text at the !! above, is only
                        // printed, and the page keeps its previous text.
                        e.printStackTrace()
                    }
                }
                
                // Set text
                val editText = binding.inputField as EditText
                // Detached first because the holder may be recycled: its old watcher belongs to
                // another page, and setText would otherwise report this page's text to it.
                editText.removeTextChangedListener(pageHolder.textWatcher)
                editText.setText(item.text)
                
                // Add text watcher
                pageHolder.textWatcher = AudioPageTextWatcher(binding, item)
                // Added only after setText, so the programmatic fill is not seen as an edit.
                editText.addTextChangedListener(pageHolder.textWatcher)
                
                // Set touch listener
                editText.setOnTouchListener(TouchHandler(2, binding))
            }
        }
    }

    /**
     * Inflates the page card without attaching it, since RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return when (mode) {
            else -> {
                val inflater = auxiliary as android.view.LayoutInflater
                val cardView = inflater.inflate(
                    R.layout.audio_book_single_page_layout,
                    parent,
                    false
                )
                val card = cardView as MaterialCardView
                // Looked up by id inside the card, so a layout without the field fails here
                // instead of later on bind.
                val editText = ViewBindings.findChildViewById<View>(cardView, R.id.input_text_field) as EditText?
                if (editText == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " +
                        cardView.getResources().getResourceName(R.id.input_text_field)
                    )
                }
                val binding = PageBinding(card, editText)
                // The holder keeps this adapter, which onBindViewHolder uses to reach owner.
                AudioPageHolder(this, binding)
            }
        }
    }

}
