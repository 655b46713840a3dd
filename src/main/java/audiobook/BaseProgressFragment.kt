package audiobook

import app.base.HiltFragment
import app.billing2.IntentLauncher
import app.di3.ScopedComponent

/**
 * Base of AudioBookFileListFragment, the audio book screen that shows a progress view while it
 * works: an injected fragment.
 */
abstract class BaseProgressFragment : HiltFragment() {
    override fun inject() {
        if (!injected) {
            super.inject()
            val component = (generatedComponent() as ScopedComponent).activityComponent
            (this as AudioBookFileListFragment).activityNavigator = component.activityNavigatorProvider.get() as IntentLauncher
        }
    }
}
