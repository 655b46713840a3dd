/*
 * Runs a deferred UI step for the TTS screen: kind 0 scrolls the content back to the top, and
 * other kinds hide the loading overlay.
 */
package app.tts.background

import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui.util.ViewUtils

class ViewRunnable(val owner: TtsScreenFragment, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val p = owner
                // A run after the fragment is detached does nothing.
                if (p.isAdded) {
                    val h = p.viewBinding
                    (h.f as ScrollView).smoothScrollTo(0, 0)
                }
            }
            else -> {
                val d = owner.uiHelper
                val loadingOverlayView = (d.x as m7.h_2).h as LinearLayout
                ViewUtils.hide(loadingOverlayView)
            }
        }
    }
}
