package app.tasks

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.tts.background.TouchHandler
import audiobook.AudioPageHolder
import audiobook.AudioPageTextWatcher
import binding.PageBinding
import com.google.android.material.card.MaterialCardView
import com.itextpdf.text.pdf.parser.PdfReaderContentParser
import com.itextpdf.text.pdf.parser.RenderListener
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy
import com.itextpdf.text.pdf.parser.TextExtractionStrategy
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity
import controls.CommandPlayer
import recycler.ItemAdapter
import recycler.ItemHolder
import recycler.ItemLayoutParams
import views.ViewLookup

/**
 * Adapter with two modes. The untyped fields hold different types per mode, and every cast below
 * assumes the mode set by the constructor.
 */
class MultiModeAdapter private constructor(
    val mode: Int
) : ItemAdapter() {

    // Mode-specific references
    var source: Any? = null   // Array<String> of titles, or the AudioBookActivity
    var data: Any? = null     // Array<String?> of subtitles, or MutableList<AudioBookPage>
    var auxiliary: Any? = null  // Array<Drawable?> of icons, or the LayoutInflater
    var owner: Any? = null     // ControlsView, or the PdfReaderContentParser read while binding pages

    // Settings list of a ControlsView (mode 0)
    constructor(owner: ControlsView, ss: Array<String>, drawables: Array<Drawable?>) : this(0) {
        this.owner = owner
        this.source = ss
        // Subtitles start as all null, so rows hide their subtitle until one is assigned.
        this.data = arrayOfNulls<String>(ss.size)
        this.auxiliary = drawables
    }

    // Constructor from AudioBookActivity (mode 1)
    constructor(activity: AudioBookActivity) : this(1) {
        this.source = activity
        this.data = ArrayList<AudioBookPage>()
        this.auxiliary = LayoutInflater.from(activity)
    }

    override fun getItemId(position: Int): Long {
        return when (mode) {
            // Ids equal positions, so ids are stable only while the rows keep their order.
            0 -> position.toLong()
            else -> super.getItemId(position)
        }
    }

    override fun getItemCount(): Int {
        return when (mode) {
            0 -> (source as Array<String>).size
            else -> (data as MutableList<*>).size
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        when (mode) {
            0 -> {
                val settingHolder = holder as SettingViewHolder
                
                // Collapse rows whose player commands are unavailable
                run {
                    val itemView = settingHolder.itemView
                    val supported = isSupportedAt(position)
                    
                    if (supported) {
                        // Unsupported rows are shrunk to zero size instead of removed. That keeps
                        // positions aligned with the titles, subtitles and icons arrays.
                        val wrapContentParams = ItemLayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        itemView.setLayoutParams(wrapContentParams)
                    } else {
                        val zeroParams = ItemLayoutParams(0, 0)
                        itemView.setLayoutParams(zeroParams)
                    }
                }
                
                val title = settingHolder.title
                val icon = settingHolder.icon
                val subtitle = settingHolder.subtitle

                // Set title
                val titles = source as Array<String>
                title.setText(titles[position])

                // Set subtitle
                val subtitles = data as Array<String?>
                // A null entry hides the view.
                if (subtitles[position] == null) {
                    subtitle.setVisibility(View.GONE)
                } else {
                    subtitle.setText(subtitles[position])
                }

                // Set icon
                val icons = auxiliary as Array<Drawable?>
                if (icons[position] == null) {
                    icon.setVisibility(View.GONE)
                } else {
                    icon.setImageDrawable(icons[position])
                }
            }
            else -> {
                val pageHolder = holder as AudioPageHolder
                val items = data as MutableList<AudioBookPage>
                val item = items[position]
                val binding = pageHolder.binding
                
                // If textSource == 2, extract text from PDF page
                if (item.textSource == 2) {
                    // Text is re-extracted on every bind and overwrites item.text. Any failure,
                    // including a null result hitting the !! below, is printed and the previous
                    // text is kept.
                    try {
                        // With no parser on the adapter, extraction is skipped.
                        val parser = pageHolder.adapter.owner as PdfReaderContentParser?
                        if (parser != null) {
                            val listener: RenderListener = parser.processContent(item.pageIndex, SimpleTextExtractionStrategy())
                            item.text = (listener as TextExtractionStrategy).getResultantText()!!
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                
                // Set text
                val editText = binding.inputField as EditText
                editText.setText(item.text)
                
                // Add text watcher
                editText.addTextChangedListener(AudioPageTextWatcher(binding, item))
                
                // Set touch listener
                editText.setOnTouchListener(TouchHandler(2, binding))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return when (mode) {
            0 -> {
                val controls = owner as ControlsView
                val inflater = android.view.LayoutInflater.from(controls.getContext())
                // Not attached here; the RecyclerView attaches the row itself.
                val view = inflater.inflate(
                    R.layout.exo_styled_settings_list_item,
                    parent,
                    false
                )
                SettingViewHolder(controls, view)
            }
            else -> {
                val inflater = auxiliary as android.view.LayoutInflater
                val cardView = inflater.inflate(
                    R.layout.audio_book_single_page_layout,
                    parent,
                    false
                )
                val card = cardView as MaterialCardView
                val editText = ViewLookup.findChild(cardView, R.id.input_text_field) as EditText?
                if (editText == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " +
                        cardView.getResources().getResourceName(R.id.input_text_field)
                    )
                }
                val binding = PageBinding(card, editText)
                AudioPageHolder(this, binding)
            }
        }
    }


    // Whether the settings row at index i is backed by available player commands
    fun isSupportedAt(i: Int): Boolean {
        val controls = owner as ControlsView
        // Without a player, no row is supported.
        val player = controls.player ?: return false
        return when (i) {
            0 -> {
                if (!(player as CommandPlayer).isCommandAvailable(13)) return false
                true
            }
            1 -> {
                // Row 1 needs both commands available; rows past 1 are always supported.
                if (!(player as CommandPlayer).isCommandAvailable(30)) {
                    return false
                }
                if (!(controls.player as CommandPlayer).isCommandAvailable(29)) {
                    return false
                }
                true
            }
            else -> true
        }
    }

}
