/*
 * Screen for saved audio with two tabs in a ViewPager2 fed by SavedAudioPagerAdapter: TTS output
 * at position 0 and audio book output at position 1, plus a bottom navigation bar. onCreateView
 * inflates the layout and builds the binding by hand, checking each required view in turn.
 * onViewCreated then wires up the pager, tab titles, options menu, back handling and navigation.
 * The binding is lateinit, so onViewCreated and onActivityResult depend on onCreateView having
 * returned normally. Activity results are passed on to whichever tab page is showing.
 */
package app.savedaudio.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.billing2.FragmentNavigator
import app.billing2.IntentLauncher
import app.network.AudioBookRowBinding
import com.google.android.material.tabs.TabLayoutMediator
import app.screens.ScreenFragment
import app.tts.background.MenuHandler
import app.ui.binding.BackPressedHandler
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.velvirel.text2speech.R

class SavedAudioFragment : ScreenFragment() {
    lateinit var viewBinding: AudioBookRowBinding
    var pagerAdapter: SavedAudioPagerAdapter? = null
    /**
     * Read only in onViewCreated, so it must be set before the view is created for the screen to
     * open on the audio book tab.
     */
    var startOnSavedTab: Boolean = false

    val viewModel: AppRegistry by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new adapter is built each time the view is created, bound to the host activity.
        pagerAdapter = SavedAudioPagerAdapter(requireActivity())
        val root = inflater.inflate(R.layout.saved_audio_screen, container, false)
        // Tracks the view that is looked up, to name it if it is missing
        var viewId = R.id.bottomAppBar
        // Each successful lookup moves viewId on to the next view, so when a lookup fails viewId
        // names the missing one. For example, if bottomAppBar is found but bottomNavigationView is
        // not, the error names bottomNavigationView.
        if (ViewBindings.findChildViewById<BottomAppBar>(root, R.id.bottomAppBar) != null) {
            viewId = R.id.bottomNavigationView
            val bottomNavigationView =
                ViewBindings.findChildViewById<BottomNavigationView>(root, R.id.bottomNavigationView)
            if (bottomNavigationView != null) {
                viewId = R.id.fanBannerContainer
                // bottomAppBar and fanBannerContainer are only checked for presence; they are not
                // passed into the binding.
                if (ViewBindings.findChildViewById<LinearLayout>(root, R.id.fanBannerContainer) != null) {
                    viewId = R.id.savedFileTabs
                    val savedFileTabs = ViewBindings.findChildViewById<TabLayout>(root, R.id.savedFileTabs)
                    if (savedFileTabs != null) {
                        viewId = R.id.savedFileViewPager
                        val savedFileViewPager =
                            ViewBindings.findChildViewById<ViewPager2>(root, R.id.savedFileViewPager)
                        if (savedFileViewPager != null) {
                            viewBinding = AudioBookRowBinding(
                                root as ConstraintLayout,
                                bottomNavigationView,
                                savedFileTabs,
                                savedFileViewPager,
                                11
                            )
                            return viewBinding.root
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name of the first missing view, which goes into
        // the exception message.
        val missingId = root.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter must be set before currentItem is changed and before
        // TabLayoutMediator.attach, which throws if the pager has no adapter.
        viewBinding.viewPager.adapter = pagerAdapter
        if (startOnSavedTab) {
            // Position 1 is the audio book output tab.
            viewBinding.viewPager.currentItem = 1
        }
        // Tied to viewLifecycleOwner, so the menu provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(MenuHandler(3, this), viewLifecycleOwner)
        val viewPager = viewBinding.viewPager
        TabLayoutMediator(viewBinding.tabLayout, viewPager, SavedAudioMenuListener(this)).attach()
        // Swiping is turned off, so pages change only when a tab is tapped.
        viewPager.isUserInputEnabled = false
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressedHandler(2, this)
        )
        val navigationView = viewBinding.bottomNavigationView
        val menu = navigationView.menu
        // Marks the item at index 3 as checked; this throws if the menu has fewer than four items.
        menu.getItem(3).isChecked = true
        navigationView.setOnItemSelectedListener(SavedAudioMenuListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to the page that is showing: position 0 goes to the saved audio page and
        // position 1 to the audio book page. The call is skipped if the adapter or that page's
        // fragment is null.
        val pos = viewBinding.viewPager.currentItem
        when (pos) {
            0 -> {
                val fragment = pagerAdapter?.savedAudioFragment
                fragment?.onActivityResult(requestCode, resultCode, data)
            }
            1 -> {
                val audioBookOutputFragment = pagerAdapter?.audioBookOutputFragment
                audioBookOutputFragment?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    lateinit var fragmentNavigator: FragmentNavigator
    lateinit var activityNavigator: IntentLauncher
}
