package app.banner

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Binding of the banner-ad include: its root layout, into which the banner is loaded. */
class BannerAdBinding(val layout: ConstraintLayout) {
    val root: ConstraintLayout get() = layout

    companion object {
        @JvmStatic
        fun bind(view: View): BannerAdBinding = BannerAdBinding(view as ConstraintLayout)
    }
}
