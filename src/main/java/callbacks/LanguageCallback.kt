/*
 * Turns an action code posted by a MoreActivity button into a navigation step, then clears the
 * code. Some actions go through the activity's navigator; others start system or web intents
 * through start, which absorbs a missing handler. Clearing the value stops a later re-delivery
 * from repeating the action.
 */
package callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.Observer
import app.di.listener.SettingsHolder
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.more.MoreActivity
import com.velvirel.text2speech.ui.more.appLanguage.AppLanguageActivity

/** Carries out the action a MoreActivity button posted to its SettingsHolder. */
class LanguageCallback(val activity: MoreActivity) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        // The null set at the end of each action returns here at once and is dropped.
        val action = value ?: return
        val navigator = activity.activityNavigator
        // A code that is not listed does nothing, but it is still cleared.
        when (action) {
            SettingsHolder.RATE_APP -> navigator.rate(activity.packageName)
            SettingsHolder.APP_SETTINGS ->
                start(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
            SettingsHolder.FEEDBACK_EMAIL -> navigator.sendSupportEmail("")
            SettingsHolder.SHARE_APP -> navigator.share()
            SettingsHolder.TTS_SETTINGS -> start(Intent("com.android.settings.TTS_SETTINGS"))
            SettingsHolder.PRIVACY_POLICY -> navigator.openPrivacyPolicy(Bundle())
            SettingsHolder.MORE_APPS -> start(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))))
            SettingsHolder.VIDEO_TUTORIAL -> start(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.video_tutorial_url))))
            SettingsHolder.APP_LANGUAGES -> activity.startActivity(Intent(activity, AppLanguageActivity::class.java))
        }
        activity.viewModel.action.value = null
    }

    private fun start(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
