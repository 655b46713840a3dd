/*
 * Supplies the ViewModelProvider.Factory that ViewModelLazy asks for when it builds a view model.
 * When the owner implements HasDefaultViewModelProviderFactory, its default factory wins.
 * Otherwise the index picks which fragment class the host fragment is cast to, and that fragment's
 * default factory is used.
 */
package app.savedaudio

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.recent.RecentFragment
import app.screens.ScreenFragment
import app.tts.background.TtsScreenFragment
import androidx.fragment.app.Fragment as HostFragment
import app.ui.listeners.FileSaveDialog
import audiobook.AudioBookFileListFragment
import audiobook.SavedAudioBookListFragment

class ViewModelFactoryLambda(
    private val fragment: HostFragment,
    private val owner: Lazy<ViewModelStoreOwner>,
    private val index: Int,
) : Function0<ViewModelProvider.Factory> {
    /**
     * The inner return leaves invoke at once with the owner's factory. The fallback needs index
     * and fragment to match: index 0 with a TtsScreenFragment throws ClassCastException. Index 6,
     * any higher value and any negative value all go to the last branch.
     */
    override operator fun invoke(): ViewModelProvider.Factory {
        return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory?.let { return it }
            ?: when (index) {
                0 -> (fragment as SavedAudioFragment).defaultViewModelProviderFactory
                1 -> (fragment as TtsScreenFragment).defaultViewModelProviderFactory
                2 -> (fragment as FileSaveDialog).defaultViewModelProviderFactory
                3 -> (fragment as RecentFragment).defaultViewModelProviderFactory
                4 -> (fragment as ScreenFragment).defaultViewModelProviderFactory
                5 -> (fragment as AudioBookFileListFragment).defaultViewModelProviderFactory
                else ->
                    (fragment as SavedAudioBookListFragment).defaultViewModelProviderFactory
            }
    }
}
