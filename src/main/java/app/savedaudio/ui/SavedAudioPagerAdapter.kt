package app.savedaudio.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import audiobook.AudioBookOutputFragment

/**
 * The two pages of the saved-audio screen: 0 TTS output, 1 audio book output. The pages made are
 * kept so activity results can be passed to them.
 */
class SavedAudioPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    var savedAudioFragment: app.savedaudio.SavedAudioFragment? = null
    var audioBookOutputFragment: AudioBookOutputFragment? = null

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            app.savedaudio.SavedAudioFragment().also { savedAudioFragment = it }
        } else {
            AudioBookOutputFragment().also { audioBookOutputFragment = it }
        }
    }
}
