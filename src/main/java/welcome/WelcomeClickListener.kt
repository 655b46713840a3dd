/*
 * Handles taps on the welcome screen, with the action code fixed at construction choosing what a
 * tap does: 1 finishes onboarding, 2 opens the theme picker, 0 opens the language screen and any
 * other code opens the privacy policy. Each branch runs in the owning activity's scope, reaching
 * its preferences, fragment manager and lazily created launcher.
 */
package welcome

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvirel.text2speech.ui.home.HomeActivity
import com.velvirel.text2speech.ui.more.appLanguage.AppLanguageActivity
import com.velvirel.text2speech.ui.welcome.WelcomeActivity
import app.ui.theme.AppThemeDialogFragment

class WelcomeClickListener(val activity: WelcomeActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(activity)
        {
            when (action)
            {
                1 -> {
                    val editor = getPrefs().editor
                    // The flag is written before leaving, so the welcome screen is recorded as
                    // shown.
                    editor.putBoolean("welcome_screen_shown", true)
                    editor.commit()
                    val launcherActivity = intentLauncherLazy.value.activity
                    launcherActivity.startActivity(Intent(launcherActivity, HomeActivity::class.java))
                    // Finishing takes the welcome screen off the back stack, so going back from
                    // home does not return to it.
                    activity.finish()
                }
                2 -> {
                    val listener = appThemeListener
                    // Theme 3 (follow the system) is used when none has been saved yet, as at start.
                    val savedValue = getPrefs().prefs.getInt("app_theme", 3)
                    val bundle = Bundle()
                    // The dialog gets the current theme through its arguments under "saved_value".
                    bundle.putInt("saved_value", savedValue)
                    val dialog = AppThemeDialogFragment()
                    dialog.arguments = bundle
                    dialog.preferences = listener
                    dialog.show(supportFragmentManager, "app_theme_dialog")
                }
                0 -> {
                    val launcherActivity = intentLauncherLazy.value.activity
                    launcherActivity.startActivity(Intent(launcherActivity, AppLanguageActivity::class.java))
                }
                else -> intentLauncherLazy.value.openPrivacyPolicy(Bundle())
            }
        }
    }

}
