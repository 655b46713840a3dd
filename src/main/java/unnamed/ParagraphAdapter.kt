/*
 * Shows each timeline segment as a padded TextView row. The screen sets the public fields and
 * rebinds rows to move the bold paragraph and the word highlight. Binding reads currentSegment and
 * currentWord fresh each time, so a change shows only on rows that get rebound. A tap reports the
 * row's index at the moment of the tap, not at bind time.
 */
package unnamed

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.models.EffectTokens
import com.velvirel.text2speech.models.SpeechTimeline

/**
 * The paragraphs of the speech player. The current paragraph is shown bold and, with
 * [highlightEnabled], its current word gets a background. A tap on a paragraph calls [onClick]
 * with its index, once [timed] says the paragraph times are real.
 */
class ParagraphAdapter(private val onClick: (Int) -> Unit) : RecyclerView.Adapter<ParagraphAdapter.Holder>() {

    @JvmField var segments: List<SpeechTimeline.Segment> = emptyList()
    @JvmField var timed = false
    /**
     * -1 matches no row, so no paragraph is bold; currentWord indexes only the words of the
     * current segment.
     */
    @JvmField var currentSegment = -1
    @JvmField var currentWord = -1
    @JvmField var textSize = 15f
    @JvmField var highlightEnabled = true

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = segments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = TextView(parent.context)
        // 8dp converted to pixels; at density 2.0 pad is 16, giving 32px at the sides and 16px at
        // top and bottom.
        val pad = (8 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(pad * 2, pad, pad * 2, pad)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.setTextColor(Color.parseColor("#212121"))
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val segment = segments[position]
        val current = position == currentSegment
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        holder.text.setTypeface(null, if (current) Typeface.BOLD else Typeface.NORMAL)
        // getOrNull turns -1, or an index past this segment's word count, into null, which falls
        // back to plain text instead of throwing.
        val word = segment.words.getOrNull(currentWord)
        holder.text.text = if (current && highlightEnabled && word != null) {
            SpannableString(segment.text).apply {
                setSpan(BackgroundColorSpan(Color.parseColor("#FFE082")), word.start, word.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            segment.text
        }
        // The spoken description is the text after EffectTokens.strip, while the visible text is
        // the raw segment text.
        holder.text.contentDescription = EffectTokens.strip(segment.text)
        holder.text.setOnClickListener {
            // A row that moved since binding reports its current index; NO_POSITION, for a row
            // being removed, sends nothing.
            val index = holder.bindingAdapterPosition
            if (timed && index != RecyclerView.NO_POSITION) onClick(index)
        }
    }
}
