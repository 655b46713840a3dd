/*
 * One class serves as both the store producer and the creation-extras producer for ViewModelLazy,
 * and the caller picks the role with index and T. The owner lazy is read on every call, so the
 * owner is resolved the first time either role is invoked. SavedAudioFragment uses index 0 for the
 * store and index 1 for the extras.
 */
package app.savedaudio

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras.Empty as EmptyCreationExtras

// Even indices produce the owner's ViewModelStore, all others its default CreationExtras.
class ViewModelStoreLambda<T>(private val owner: Lazy<ViewModelStoreOwner>, private val index: Int) :
    Function0<T> {
    /**
     * The casts to T are unchecked, so a caller whose T does not match the branch fails where the
     * value is used, not inside invoke.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): T =
        when (index) {
            0 -> owner.value.viewModelStore as T
            // Owners that do not implement HasDefaultViewModelProviderFactory fall back to
            // EmptyCreationExtras, so this branch never returns null.
            1 ->
                ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EmptyCreationExtras) as T
            2 -> owner.value.viewModelStore as T
            3 ->
                ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EmptyCreationExtras) as T
            4 -> owner.value.viewModelStore as T
            5 ->
                ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EmptyCreationExtras) as T
            6 -> owner.value.viewModelStore as T
            7 ->
                ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EmptyCreationExtras) as T
            8 -> owner.value.viewModelStore as T
            9 ->
                ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EmptyCreationExtras) as T
            // Index 12 is the last store branch; index 14 falls to else and returns creation
            // extras.
            10 -> owner.value.viewModelStore as T
            11 ->
                ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EmptyCreationExtras) as T
            12 -> owner.value.viewModelStore as T
            else ->
                ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EmptyCreationExtras) as T
        }
}
