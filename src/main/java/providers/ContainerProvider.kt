package providers

import android.widget.FrameLayout

/**
 * A fragment that hosts child fragments in a container of its own.
 */
interface ContainerProvider {
    fun getContainer(): FrameLayout
}
