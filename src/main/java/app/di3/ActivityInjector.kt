package app.di3

import app.base.HiltComponentActivity

/** Injector of the HiltComponentActivity screens: sets each screen's @Inject fields. */
interface ActivityInjector {
    fun injectHiltComponentActivity(activity: HiltComponentActivity)
}
