/*
 * Adapter for a player controls settings list: in mode 0 it shows one row per title, with an
 * optional subtitle and icon at the same index. Rows whose player commands are unavailable shrink
 * to zero size instead of being removed, so positions stay aligned with the arrays. Holders are
 * SettingViewHolder objects tied to the owning ControlsView, and any other mode throws when a
 * holder is created.
 */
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

class MultiModeAdapter private constructor(
    val mode: Int
) : ItemAdapter() {

    // Mode-specific references
    var source: Any? = null   // Array<String> of titles
    var data: Any? = null     // Array<String?> of subtitles
    var auxiliary: Any? = null  // Array<Drawable?> of icons
    var owner: Any? = null     // ControlsView

    // Settings list of a ControlsView (mode 0)
    constructor(owner: ControlsView, ss: Array<String>, drawables: Array<Drawable?>) : this(0) {
        this.owner = owner
        this.source = ss
        // Subtitles start all null, so each row's subtitle stays hidden until a string is stored
        // at its index.
        this.data = arrayOfNulls<String>(ss.size)
        // Binding reads icons at the same position as titles, so an icon array shorter than the
        // titles throws on the rows past its end.
        this.auxiliary = drawables
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        when (mode) {
            0 -> {
                val settingHolder = holder as SettingViewHolder
                
                // Collapse rows whose player commands are unavailable
                run {
                    val itemView = settingHolder.itemView
                    // Layout params are set on every bind, in both cases, because a recycled view
                    // collapsed for one row would otherwise stay collapsed for the next.
                    val supported = isSupportedAt(position)
                    
                    if (supported) {
                        val wrapContentParams = ItemLayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        itemView.setLayoutParams(wrapContentParams)
                    } else {
                        // Zero width and height hide the row while it keeps its position.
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
                if (subtitles[position] == null) {
                    // Visibility is set in both branches so a recycled row doesn't keep the
                    // previous row's state.
                    subtitle.setVisibility(View.GONE)
                } else {
                    subtitle.setText(subtitles[position])
                    subtitle.setVisibility(View.VISIBLE)
                }

                // Set icon
                val icons = auxiliary as Array<Drawable?>
                if (icons[position] == null) {
                    // GONE takes the image out of layout, so the row leaves no gap for it.
                    icon.setVisibility(View.GONE)
                } else {
                    icon.setImageDrawable(icons[position])
                    icon.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return when (mode) {
            0 -> {
                val controls = owner as ControlsView
                val inflater = android.view.LayoutInflater.from(controls.getContext())
                val view = inflater.inflate(
                    R.layout.exo_styled_settings_list_item,
                    parent,
                    false
                )
                // The holder gets the controls view along with the inflated row.
                SettingViewHolder(controls, view)
            }
            // Mode 1, the audio book's page cards, is built in src/main/java/app/tasks/MultiModeAdapter.kt.
            else -> throw IllegalStateException("mode $mode")
        }
    }

    // Whether the settings row at index i is backed by available player commands
    fun isSupportedAt(i: Int): Boolean {
        val controls = owner as ControlsView
        // Without a player no row is supported, so binding collapses every row.
        val player = controls.player ?: return false
        // Row 0 needs command 13 and row 1 needs both 30 and 29; every other row is shown whenever
        // a player exists. A player offering 30 but not 29 collapses row 1, whatever happens to
        // row 0.
        return when (i) {
            0 -> {
                if (!(player as CommandPlayer).isCommandAvailable(13)) return false
                true
            }
            1 -> {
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
