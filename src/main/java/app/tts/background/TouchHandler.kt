/*
 * Keeps touch gestures on a focused text field that sits inside a scrolling parent. While the
 * field has focus, the parent is told not to intercept, so drags act on the field rather than the
 * parent. Kind 0 takes the field from the owner's c, and other kinds take it from PageBinding's
 * inputField; the two branches are otherwise identical.
 */
package app.tts.background

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.gms.internal.ads.z8_2
import pages.PageBinding as InputHolder

/** Touch listener shared by several views; [kind] selects the behaviour for [owner]. */
class TouchHandler(val kind: Int, val owner: Any?) : View.OnTouchListener {    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (kind) {
            0 -> {
                val binding = owner as z8_2
                // Let a focused text field scroll inside its scrolling parent.
                if ((binding.c as AppCompatEditText).hasFocus()) {
                    view?.parent?.requestDisallowInterceptTouchEvent(true)
                    // Masking with 0xff keeps only the action code and drops the pointer-index
                    // bits. When that code is 8, the parent may intercept again and the event is
                    // consumed.
                    if ((event?.action?.and(0x000000ff)) == 8) {
                        view?.parent?.requestDisallowInterceptTouchEvent(false)
                        return true
                    }
                }
                // Returning false leaves the event to the field's own handling, so cursor
                // placement and selection still work.
                return false
            }
            else -> {
                val binding = owner as InputHolder
                if ((binding.inputField as EditText).hasFocus()) {
                    view?.parent?.requestDisallowInterceptTouchEvent(true)
                    if ((event?.action?.and(0x000000ff)) == 8) {
                        view?.parent?.requestDisallowInterceptTouchEvent(false)
                        return true
                    }
                }
                return false
            }
        }
    }
}
