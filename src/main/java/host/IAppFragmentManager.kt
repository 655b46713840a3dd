package host

import android.widget.FrameLayout

/** An activity that hosts the app's fragments in one container. */
interface IAppFragmentManager {
    fun getFrameContent(): FrameLayout
}
