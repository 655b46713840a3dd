package app.di.listener

import com.velvirel.text2speech.ui.more.MoreActivity
import com.velvirel.text2speech.ui.more.appLanguage.AppLanguageActivity

/** Activity injector of the settings screens (implemented by AppComponent). */
interface SettingsComponent {
    fun injectMoreActivity(activity: MoreActivity)

    fun injectAppLanguageActivity(activity: AppLanguageActivity)
}
