package app.handlers

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import promo.AppAdListener

/**
 * The screens' ad helper. No ad service runs here (see stubs/), so a banner container stays
 * hidden. Built per activity by AppComponent.createInitializer; screens also build one with a kind
 * and the screen it serves as [target] (4 = TTS screen, 20 = file-save dialog's app cards).
 */
class AdsHelper : AppAdListener {
    val kind: Int
    val target: Any?

    /** Told when an ad closes or fails; set by the screen. */
    var listener: Any? = null
    var adCallback: Any? = null

    constructor(activity: AppCompatActivity) {
        kind = 0
        target = activity
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /** No banner can be loaded without the ad service: the container is hidden. */
    fun loadBannerAd(container: ViewGroup) {
        container.visibility = View.GONE
    }
}
