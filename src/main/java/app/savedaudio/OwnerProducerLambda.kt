package app.savedaudio

import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner producer of a fragment's `by viewModels()`: kind 0 gives the fragment itself, kind 1
 * calls the producer it wraps.
 */
class OwnerProducerLambda(private val kind: Int, private val target: Any) : () -> ViewModelStoreOwner {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ViewModelStoreOwner =
        when (kind) {
            0 -> target as ViewModelStoreOwner
            else -> (target as () -> ViewModelStoreOwner).invoke()
        }
}
