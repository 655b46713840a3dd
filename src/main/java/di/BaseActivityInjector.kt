package di

import com.velvirel.text2speech.common.BaseActivity

/** Injector of the BaseActivity screens: sets each screen's @Inject fields (AppComponent). */
interface BaseActivityInjector {
    fun injectBaseActivity(activity: BaseActivity)
}
