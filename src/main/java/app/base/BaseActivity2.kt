/*
 * Activity base adding another inject() call on context availability; the parent's injected flag
 * ignores repeats.
 */
package app.base

import app.billing2.IntentLauncher

abstract class BaseActivity2 : HiltComponentActivity() {

    lateinit var activityNavigator: IntentLauncher

    init {
        addOnContextAvailableListener { inject() }
    }
}
