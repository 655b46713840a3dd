package com.velvirel.text2speech.ui.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle

import app.base.HiltComponentActivity

import com.velvirel.text2speech.R
import com.velvirel.text2speech.databinding.NavigationDrawerLayoutBinding

import community.JoinCommunityCallback

import dagger.hilt.android.AndroidEntryPoint

import dialogs.DialogHelper

import host.IAppFragmentManager

import javax.inject.Inject

import navigation.AppFragmentNavigator
import navigation.IActivityNavigator

import app.savedaudio.ui.SavedAudioFragment

import app.sheets.JoinCommunitySheet

import app.shared.TypedHolder

import startup.ActivityStartHook

import subscriptions.SubscriptionManager

import viewmodels.HomeViewModel

/**
 * This is the main Activity of the Application.
 * It associates with utilities classes and provides core Views to Android OS.
 *
 * It extends [HiltComponentActivity] and implements [IAppFragmentManager].
 *
 * [NavigationDrawerLayoutBinding] is used as viewbinding to prevent Synthetic property usage.
 * Drawer layout interaction is handled with the help of [ActionBarDrawerToggle].
 *
 * [fragmentNavigator] is used to delegate the Fragment navigation.
 * [handleBackPress] handles onBackPress flow for either drawerLayout or Fragment.
 * [updateNavigationTitle] helps Fragments to update the current visible fragment title.
 */
@AndroidEntryPoint
class HomeActivity : HiltComponentActivity(), IAppFragmentManager {

    lateinit var viewBinding: NavigationDrawerLayoutBinding

    /**
     * Injected fields are filled during super.onCreate, so they must not be touched before that
     * call.
     */
    @Inject
    lateinit var fragmentNavigator: AppFragmentNavigator

    @Inject
    lateinit var activityNavigator: IActivityNavigator

    @Inject
    lateinit var dialogHelper: DialogHelper
    val viewModel : HomeViewModel by viewModels()

    val subscriptionManager by lazy { SubscriptionManager(this) }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Kept ahead of super.onCreate, so it runs before the base class's own creation work.
        ActivityStartHook.onCreate(this)
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        viewBinding = NavigationDrawerLayoutBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)

        setSupportActionBar(viewBinding.mainLayout.appToolbar)
        val toggle = ActionBarDrawerToggle(
            this,
            viewBinding.root,
            viewBinding.mainLayout.appToolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        viewBinding.root.addDrawerListener(toggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()
        // Syncs the toolbar indicator with the drawer's current open or closed state; call it
        // after the toggle is set up.
        toggle.syncState()

        val binding = viewBinding
        binding.navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.home_screen -> fragmentNavigator.showHomeFragment()
                else -> TypedHolder(1, this).onNavigationItemSelected(menuItem)
            }
            // Closes the drawer for every item, including ones with no case above; returning true
            // marks the item selected.
            binding.root.closeDrawers()
            true
        }
        // Always enabled and tied to this lifecycle, so every back press goes to handleBackPress
        // and the default finish never runs.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })

        // Runs on every onCreate, including recreation with a saved state.
        fragmentNavigator.showHomeFragment()

        updateNavigationTitle("Text2Speech")

        /**
         * Incrementing ads run count
         */
        val preferences = viewModel.adStrategyTrackingTask.sharedPreferences
        // Counts each onCreate, including recreation. A missing key reads as 0, so the first start
        // stores 1. apply writes asynchronously.
        val startCount = preferences.getInt("start_count_to_show_ads", 0) + 1
        preferences.edit().putInt("start_count_to_show_ads", startCount).apply()
    }

    override fun getFrameContent(): FrameLayout {
        return viewBinding.mainLayout.frameContent
    }

    /** Forwards the result to the currently visible fragment.
     *
     *  @param requestCode The integer request code originally supplied to
     *  startActivityForResult(), allowing you to identify who this
     *  result came from.
     *  @param resultCode The integer result code returned by the child activity
     *  through its setResult().
     *  @param data An Intent, which can return result data to the caller
     *  (various data can be attached to Intent "extras").
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = fragmentNavigator.fragmentHelper.getCurrentFragment()
        if (fragment != null){
            // Only the current fragment gets the result. With no fragment, the result is just
            // logged.
            fragment.onActivityResult(requestCode, resultCode, data)
        }else{
            Log.e("MainActivity", "onActivityResult: currentFragmentIsNull!!")
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("MainActivity", "onRequestPermissionsResult: currentFragment : ${fragmentNavigator.fragmentHelper.getCurrentFragment()}" )
    }

    fun showJoinCommunityDialog(forSupport : Boolean){
        val listener = JoinCommunityCallback(this, forSupport)
        val sheetArguments = Bundle()
        // The flag also goes into arguments, because fields set below are not restored if the
        // sheet is recreated.
        sheetArguments.putBoolean("FOR_SUPPORT", forSupport)
        JoinCommunitySheet().run {
            this.listener = listener
            this.forSupport = forSupport
            arguments = sheetArguments
            showSheet(this@HomeActivity.supportFragmentManager, "join_community")
        }
    }

    override fun onResume() {
        super.onResume()
        val manager = subscriptionManager
        manager.connection.observe { manager.refreshSubscriptions() }
    }

    /**
     *
     * Handles official onBackPressed, when at least one fragment is visible.
     *
     * if current visible fragment is `SavedAudioFragment` then it'll simply perform backEvent and return.
     * Else if NavigationDrawer is opened, it'll close navigationDrawer and return.
     * Else if a fragment is in the back stack, it'll pop it out of the stack.
     * Otherwise, it asks whether to exit the app.
     *
     */
    fun handleBackPress() {
        Log.e("MainActivity", "handleBackPressCall: called from HomeActivity")
        // Checked before the drawer, so back pops this fragment even while the drawer is open.
        if (fragmentNavigator.fragmentHelper.getCurrentFragment() is SavedAudioFragment){
            fragmentNavigator.fragmentHelper.fragmentManager.popBackStack()
            return
        }
        val drawerOpen = viewBinding.root.isDrawerOpen(Gravity.LEFT)
        if (drawerOpen) {
            viewBinding.root.closeDrawers()
        } else {
            val entryCount = fragmentNavigator.fragmentHelper.fragmentManager.backStackEntryCount
            Log.e("TAG", "hasFragmentInBackstack: entryCount : $entryCount")
            // With an empty back stack the app closes only after the user confirms.
            if (entryCount>0){
                fragmentNavigator.fragmentHelper.fragmentManager.popBackStack()
            }else{
                dialogHelper.showConfirmDialog("Are you sure to exit the app?") { finish() }
            }
        }
    }

    fun updateNavigationTitle(title : String) {
        val menu = viewBinding.navigationView
        viewBinding.mainLayout.appToolbar.title = title
        // Titles must match these strings exactly. Any other title leaves the checked menu item
        // unchanged.
        when (title) {
            "Text2Speech" -> {
                menu.setCheckedItem(R.id.home_screen)
            }
            "Recent" -> {
                menu.setCheckedItem(R.id.recent_menu)
            }
            "Saved Audio" -> {
                menu.setCheckedItem(R.id.saved_audio_menu)
            }
        }
    }
}
