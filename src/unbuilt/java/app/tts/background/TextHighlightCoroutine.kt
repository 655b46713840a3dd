/*
 * Highlights a character range in the TTS screen's editor as a two-argument coroutine body. invoke
 * builds a fresh instance through create, which copies owner, start, end and kind with the given
 * completion, and runs its invokeSuspend at once. Kind 0 repaints the editor text; any other kind
 * only casts owner to HighlightTarget.
 */
package app.tts.background

import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.gms.internal.ads.z8_2
import com.velvirel.text2speech.R
import highlight.HighlightTarget
import li.w_2

class TextHighlightCoroutine(
    val owner: Any,
    val start: Int,
    val end: Int,
    completion: rh.c_2<Any?>?,
    val kind: Int
) : th.h_2(2, completion), bi.p_2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = nh.l_2.a
        (create(p1 as w_2?, p2 as rh.c_2<*>) as TextHighlightCoroutine).invokeSuspend(unit)
        return unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: rh.c_2<*>): rh.c_2<nh.l_2> {
        return when (kind) {
            0 -> TextHighlightCoroutine(owner as TtsScreenFragment, start, end, completion as rh.c_2<Any?>, 0)
            else -> TextHighlightCoroutine(owner as HighlightTarget, start, end, completion as rh.c_2<Any?>, 1)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = nh.l_2.a
        return when (kind) {
            0 -> {
                h9.f_2.E(result)
                val uiHelper = (owner as TtsScreenFragment).uiHelper
                val start = start
                val end = end
                val binding = uiHelper.x as m7.h_2
                // A throw inside, such as setSpan rejecting a start after end or an end past the
                // text length, is caught before setText, so the editor keeps its old text.
                val outcome: Any? = try {
                    val editor = (binding.g as z8_2).c as AppCompatEditText
                    val spannable = SpannableString(((binding.g as z8_2).c as AppCompatEditText).text)
                    // A span with colour 0 covers the whole text before the range is marked; for
                    // "hello world" with start 6 and end 11, "world" gets the primary colour.
                    val clearSpan = BackgroundColorSpan(0)
                    val text = editor.text
                    spannable.setSpan(clearSpan, 0, text?.length ?: 0, 33)
                    spannable.setSpan(BackgroundColorSpan(editor.context.getColor(R.color.colorPrimary)), start, end, 33)
                    editor.setText(spannable)
                    unit
                } catch (e: Throwable) {
                    h9.f_2.l(e)
                }
                // A caught error is passed to sb.b_2; on success unit is returned and nothing is
                // reported.
                val error = nh.h_2.a(outcome)
                if (error != null) {
                    sb.b_2.a().b(error)
                }
                unit
            }
            else -> {
                h9.f_2.E(result)
                owner as HighlightTarget
                unit
            }
        }
    }
}
