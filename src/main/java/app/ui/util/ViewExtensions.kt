package app.ui.util

import android.view.View

/** Extension forms of ViewUtils.show / ViewUtils.hide. */
fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

/** Shows the view by fading it in. */
fun View.showWithFade() {
    alpha = 0f
    ViewUtils.show(this)
    animate().alpha(1f).setDuration(300L).start()
}
