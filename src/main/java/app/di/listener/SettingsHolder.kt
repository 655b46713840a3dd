package app.di.listener

import androidx.lifecycle.MutableLiveData
import app.viewmodel2.IapCacheViewModel

/**
 * MoreActivity's view model: each button posts its action, which the screen's observer
 * (callbacks.LanguageCallback) carries out and then clears, so a recreated screen does not repeat it.
 */
class SettingsHolder : IapCacheViewModel() {
    val action = MutableLiveData<Int?>()

    fun rateApp() = action.setValue(RATE_APP)

    fun navigateApp() = action.setValue(APP_SETTINGS)

    fun sendFeedbackEmail() = action.setValue(FEEDBACK_EMAIL)

    fun shareApp() = action.setValue(SHARE_APP)

    fun navigateIntentApp() = action.setValue(TTS_SETTINGS)

    fun navigateAppPrivacy() = action.setValue(PRIVACY_POLICY)

    fun navigateMoreApps() = action.setValue(MORE_APPS)

    fun navigateVideoTutorial() = action.setValue(VIDEO_TUTORIAL)

    fun navigateAppLanguages() = action.setValue(APP_LANGUAGES)

    companion object {
        const val RATE_APP = 1
        const val APP_SETTINGS = 2
        const val FEEDBACK_EMAIL = 3
        const val SHARE_APP = 4
        const val TTS_SETTINGS = 5
        const val PRIVACY_POLICY = 6
        const val MORE_APPS = 7
        const val VIDEO_TUTORIAL = 8
        const val APP_LANGUAGES = 9
    }
}
