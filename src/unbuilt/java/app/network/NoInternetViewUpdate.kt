package app.network

import android.widget.LinearLayout
import app.ui.util.ViewUtils

// Shows the no-internet view while offline and hides it once connected.
class NoInternetViewUpdate(private val connected: Boolean, owner: AudioBookRowBinding) {

    private val owner = owner

    suspend fun update() {
        // The cast throws ClassCastException unless noInternetView is a LinearLayout.
        val binding = owner.binding().noInternetView as LinearLayout

        // connected is fixed at construction, so each change needs a new instance.
        if (connected) {
            ViewUtils.hide(binding)
        } else {
            ViewUtils.show(binding)
        }
    }

}
