/*
 * Serves the saved-audio screen in two roles: it handles taps on the bottom navigation bar and it
 * labels the tabs that TabLayoutMediator creates. Navigation goes through the fragment's
 * fragmentNavigator, except for the more item, which starts MoreActivity from activityNavigator's
 * activity. Both of those lateinit fields must be set before a tap arrives.
 */
package app.savedaudio.ui

import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener as OnMenuItemSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.more.MoreActivity

class SavedAudioMenuListener(
    val fragment: SavedAudioFragment
) : OnMenuItemSelectedListener, TabConfigurationStrategy {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        item.isCheckable = false
        val id = item.itemId
        if (id == R.id.textToSpeechMenu) {
            fragment.fragmentNavigator.openTextToSpeech()
        } else if (id == R.id.savedFileMenu) {
            fragment.fragmentNavigator.openSavedFiles()
        } else if (id == R.id.moreMenu) {
            val activity = fragment.activityNavigator.activity
            val intent = Intent(activity, MoreActivity::class.java)
            activity.startActivity(intent)
        }
        // Returns true for every item, including ids not matched above, so every tap counts as
        // handled.
        return true
    }

    override fun onConfigureTab(tab: Tab, position: Int) {
        val label: String
        // Position 0 is the TTS output tab and position 1 the audio book tab; any other position
        // gets an empty label.
        when (position) {
            0 -> label = fragment.getString(R.string.tts_output)
            1 -> label = fragment.getString(R.string.audio_book_output)
            else -> label = ""
        }
        // A content description is added only when the tab has none and the label is not empty, so
        // a description set earlier is kept.
        if (TextUtils.isEmpty(tab.contentDescription) && !TextUtils.isEmpty(label)) {
            val view = tab.view
            view!!.setContentDescription(label)
        }
        tab.text = label
        val view = tab.view
        // Requests a new layout so the tab view is measured again with its new text.
        view?.requestLayout()
    }
}
