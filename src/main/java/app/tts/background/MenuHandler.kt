/*
 * Supplies the options menu for three screens, choosing the menu resource and the item handling by
 * kind. Kind 0 casts owner to TtsScreenFragment, kind 2 to RecentFragment and every other kind to
 * SavedAudioFragment, so an owner of another type makes the cast throw once an item is selected.
 */
package app.tts.background

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.lifecycle.MutableLiveData as d0_2
import app.ui.util.ViewUtils
import com.velvirel.text2speech.R
import kotlinx.coroutines.launch
import app.recent.RecentTtsLoader
import app.recent.RecentFragment
import app.savedaudio.ui.SavedAudioFragment

class MenuHandler(val kind: Int, val owner: Any) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = inflateMenu(menu, menuInflater)

    override fun onPrepareMenu(menu: Menu) = prepareMenu(menu)


    fun prepareMenu(menu: Menu) {
        when (kind) {
            0 -> {
            }
            2 -> {
            }
            else -> {
            }
        }
    }

    fun inflateMenu(menu: Menu, inflater: MenuInflater) {
        when (kind) {
            0 -> {
                menu.clear()
                inflater.inflate(R.menu.home_popup_menu, menu)
            }
            // Unlike the other kinds, the menu is not cleared first, so recent_screen_menu's items
            // are added to whatever the menu already holds.
            2 -> { inflater.inflate(R.menu.recent_screen_menu, menu) }
            else -> {
                menu.clear()
                inflater.inflate(R.menu.home_popup_menu, menu)
            }
        }
    }

    /**
     * Each branch returns true whatever the item id, so every selection is reported as handled.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (kind) {
            0 -> {
                val fragment = owner as TtsScreenFragment
                if (item.itemId == R.id.iap_menu) {
                    fragment.openPremiumScreen()
                }
                true
            }
            2 -> {
                val fragment = owner as RecentFragment
                if (item.itemId == R.id.clear_recent) {
                    val adapter = fragment.adapter
                    // A null adapter falls through to the clearing path; only a non-null adapter
                    // with no content shows the nothing-to-clear toast.
                    if (adapter != null && adapter.content.size == 0) {
                        val context: Context = fragment.requireContext()
                        val message = fragment.getString(R.string.nothing_to_clear)
                        ViewUtils.showToast(context, message)
                    } else {
                        val viewModel = fragment.viewModel
                        // Each click gets a fresh LiveData: the loader fills it from the view
                        // model's scope, and clearObserver receives the result while bound to the
                        // view lifecycle, so it stops once the fragment's view is destroyed.
                        val liveData = d0_2<Boolean>()
                        viewModel.scope.launch { RecentTtsLoader(viewModel).loadFlag(liveData) }
                        liveData.observe(fragment.viewLifecycleOwner, fragment.clearObserver)
                    }
                }
                true
            }
            else -> {
                val fragment = owner as SavedAudioFragment
                if (item.itemId == R.id.iap_menu) {
                    // Premium status comes from the stored premium_user flag, read as false when
                    // the key is absent, which leads to the premium screen.
                    if (unnamed.PremiumCache(fragment.requireContext()).preferences.getBoolean("premium_user", false)) {
                        fragment.activityNavigator.openAlreadyPremiumApp()
                    } else {
                        fragment.activityNavigator.openPremiumScreen()
                    }
                }
                true
            }
        }
    }
}
