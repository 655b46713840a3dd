package app.screens

import app.base.HiltFragment
import app.billing2.IntentLauncher
import app.di3.ScopedComponent
import app.savedaudio.ui.SavedAudioFragment
import app.ui.FragmentLauncher

/**
 * Base of the screens shown in the home activity's fragment container (the saved-audio screen):
 * an injected fragment.
 */
abstract class ScreenFragment : HiltFragment() {
    override fun inject() {
        if (!injected) {
            super.inject()
            val component = (generatedComponent() as ScopedComponent).activityComponent
            val fragment = this as SavedAudioFragment
            fragment.fragmentNavigator = component.fragmentNavigatorProvider.get() as FragmentLauncher
            fragment.activityNavigator = component.activityNavigatorProvider.get() as IntentLauncher
        }
    }
}
