/*
 * Main navigation activity. It keeps the screen on and forwards activity results and permission
 * results to whatever fragment the composition root's fragment helper reports as current. On the
 * audio book tab, a shown file list is handled first when Back is pressed; otherwise the default
 * back handling runs.
 */
package com.velvirel.text2speech.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import base.BaseNavigationActivity;

import fragments.AudioBookFileListFragment;
import fragments.TTSTextViewFragment;

public class MainActivity extends BaseNavigationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep screen on till this app is in foreground
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand to the current fragment; with no current fragment, the
        // result is only logged and dropped.
        Fragment currentFragment = getCompositionRoot().getFragmentHelper().getCurrentFragment();
        if(currentFragment != null){
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        else{
            Log.e("MainActivity", "onActivityResult: currentFragmentIsNull!!");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("MainActivity", "onRequestPermissionsResult: currentFragment : " + getCompositionRoot().getFragmentHelper().getCurrentFragment());
        // The current fragment, if any, receives every permission result.
        Fragment currentFragment = getCompositionRoot().getFragmentHelper().getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCompositionRoot().getFragmentHelper().getCurrentFragment();
        // check what is shown in viewpager.
        // if the audio book file list is shown, pop its back stack instead of leaving.

        boolean isBackDone = false;
        if (currentFragment instanceof TTSTextViewFragment) {
            final TTSTextViewFragment ttsTextViewFragment = (TTSTextViewFragment) currentFragment;
            // Only pager position 1 is handled, so every other tab falls through to the default
            // back behaviour.
            int position = ttsTextViewFragment.tabsView.viewPager.getCurrentItem();

            switch (position) {
                case 1:
                    Fragment fragment = ttsTextViewFragment.pagerAdapter.audioBookFragment;
                    // When the object found for the name AudioBookFileListFragment is an
                    // AudioBookFileListFragment, a PopBackStackState is handed over and Back
                    // counts as handled, so the activity is not left.
                    if (fragment.g().I("AudioBookFileListFragment") instanceof AudioBookFileListFragment) {
                        FragmentManager fragmentManager = fragment.g();
                        fragmentManager.A(fragmentManager.new PopBackStackState(null, -1, 0), false);
                        isBackDone = true;
                    }
                    break;
            }

            // isBackDone is set only in that branch, so any other tab, or a missing file list,
            // reaches super.onBackPressed.
            if (isBackDone)
                return;
        }
        super.onBackPressed();
    }
}
