package androidx.lifecycle

import helpers.FileSaveUiHelper

/**
 * Posted runnable (app class under a library-like name), by kind. Kind 24: the save-as-audio
 * dialog switches to its saving state.
 */
class g0_2(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        if (kind == 24) {
            (target as FileSaveUiHelper).showSavingState()
        }
    }
}
