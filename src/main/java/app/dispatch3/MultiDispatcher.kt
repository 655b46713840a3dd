package app.dispatch3

import android.app.Activity
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import androidx.appcompat.widget.AppCompatEditText
import app.tts.SpeechTaskListener
import app.tts.background.TtsScreenFragment
import com.google.android.gms.internal.ads.z8_2
import com.velvirel.text2speech.R

/**
 * One dispatcher, several roles picked by kind. Kind 3: the home TTS screen's speech progress
 * (text2SpeechTask.listener): each part of a long text is spoken after the one before it, the
 * spoken word is highlighted when the highlight option is on, and the speak button goes back to
 * play at the end. The (activity, delegate) form is the tutorial tracker: delegate is the app
 * functionality preferences in which the shown tutorial is recorded.
 */
class MultiDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : SpeechTaskListener() {

    @JvmField
    var delegate: Any? = null

    constructor(activity: Activity, delegate: Any?) : this(0, activity) {
        this.delegate = delegate
    }

    override fun onStart(utteranceId: String?) {}

    override fun onDone(utteranceId: String?) {
        if (kind != 3) return
        val fragment = target as TtsScreenFragment
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            val task = fragment.text2SpeechTask
            val parts = splitParts(task.pendingText)
            val model = task.model
            if (model != null && task.partIndex + 1 < parts.size) {
                task.partIndex++
                task.speakOut(parts[task.partIndex], model)
            } else {
                fragment.uiHelper.setSpeaking(false)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) {
        if (kind != 3) return
        val fragment = target as TtsScreenFragment
        fragment.activity?.runOnUiThread { fragment.uiHelper.setSpeaking(false) }
    }

    /** Kind 3: paints the spoken word [start, end) of the current part in the input field. */
    override fun onRangeStart(utteranceId: String?, start: Int, end: Int, frame: Int) {
        if (kind != 3) return
        val fragment = target as TtsScreenFragment
        if (!fragment.viewModel.isTextHighlightEnabled) return
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            val editor = (fragment.uiHelper.binding.inputView as z8_2).c as AppCompatEditText
            val text = editor.text ?: return@runOnUiThread
            // The spoken text starts where the field's text ends minus its length (play from the
            // cursor speaks only the tail), and each part is 3800 characters after the one before.
            val offset = text.length - fragment.text2SpeechTask.pendingText.length +
                fragment.text2SpeechTask.partIndex * PART_LENGTH
            for (span in text.getSpans(0, text.length, BackgroundColorSpan::class.java)) {
                text.removeSpan(span)
            }
            val from = offset + start
            val to = offset + end
            if (from >= 0 && to <= text.length && from <= to) {
                text.setSpan(
                    BackgroundColorSpan(editor.context.getColor(R.color.colorPrimary)),
                    from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    companion object {
        private const val PART_LENGTH = 3800

        /** The same 3800-character parts the speak button makes. */
        fun splitParts(text: String): List<String> {
            if (text.length <= PART_LENGTH) return listOf(text)
            return text.chunked(PART_LENGTH)
        }
    }
}
