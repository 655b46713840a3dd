package app.ui

import app.navigation.FragmentNavigation
import app.savedaudio.ui.SavedAudioFragment
import app.tts.background.TtsScreenFragment

/**
 * Switches the home screen's fragments (the TTS screen and the saved audio list). Screens name it
 * FragmentNavigator or AppFragmentNavigator too.
 */
class FragmentLauncher(val fragmentHelper: FragmentNavigation) {
    val fragments: FragmentNavigation
        get() = fragmentHelper

    val navigationHost: FragmentNavigation
        get() = fragmentHelper

    fun showHomeFragment() {
        fragmentHelper.showFragment(TtsScreenFragment(), false, true, "Text2Speech", false)
    }

    fun showSavedFiles() {
        fragmentHelper.showFragment(SavedAudioFragment(), true, false, "SavedAudio", false)
    }

    fun showHome() = showHomeFragment()

    fun openTextToSpeech() = showHomeFragment()

    fun showSaved() = showSavedFiles()

    fun openSavedFiles() = showSavedFiles()

    fun openSavedFilesTab() = showSavedFiles()
}
