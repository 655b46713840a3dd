package app.dispatch

import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity

/**
 * Kind 13: the premium screen's feature list auto-scroll. Each run scrolls to the next feature and
 * posts itself again on the activity's handler, until the activity goes away.
 */
class TaskRunnable(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        val activity = target as PremiumAppActivity
        if (activity.isFinishing || activity.isDestroyed) return
        val count = activity.proFeatureItemAdapter.itemCount
        if (count == 0) return
        (activity.viewBinding.proFeatureList as RecyclerView).smoothScrollToPosition(activity.autoScrollPosition)
        // Wraps back to the first feature after the last one.
        activity.autoScrollPosition = (activity.autoScrollPosition + 1) % count
        activity.mainHandler.postDelayed(this, AUTO_SCROLL_DELAY_MS)
    }

    companion object {
        const val AUTO_SCROLL_DELAY_MS = 2000L
    }
}
