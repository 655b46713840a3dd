package unnamed

import android.widget.FrameLayout

/** A screen that offers a container for snackbars (null when it has none). */
interface ContainerHost {
    fun getSnackbarContainer(): FrameLayout?
}
