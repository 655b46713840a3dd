package banner

import android.widget.FrameLayout

/**
 * A screen that has a place for a banner ad, or null when it loads its banner itself.
 */
interface AdContainerProvider {
    fun getAdContainer(): FrameLayout?
}
