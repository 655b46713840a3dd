package app.ui.home

import com.velvirel.text2speech.ui.home.HomeActivity

/** kind 1: after a drawer dialog closes, the drawer marks the screen that is shown again. */
class HomeCallback(private val activity: HomeActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) {
            activity.updateNavigationTitle(activity.viewBinding.mainLayout.appToolbar.title.toString())
        }
    }
}
