/*
 * Applies a theme choice from the welcome screen: each method first sets AppCompat's process-wide
 * night mode, then stores a matching theme code through the activity's preferences.
 */
package app.shared;

import androidx.appcompat.app.AppCompatDelegate;

import com.velvirel.text2speech.ui.welcome.WelcomeActivity;

import app.ui.theme.AppThemePreferences;

public class ObjectWrapper implements AppThemePreferences, callbacks.VoiceListener {
    public final Object delegate;

    public ObjectWrapper(Object obj) {
        this.delegate = obj;
    }

    @Override
    public void setDark() {
        // Mode 2 is MODE_NIGHT_YES; setSystemDefault uses -1 (MODE_NIGHT_FOLLOW_SYSTEM) and
        // setLight uses 1 (MODE_NIGHT_NO).
        AppCompatDelegate.setDefaultNightMode(2);
        // delegate must be the WelcomeActivity, otherwise this cast throws after the night mode
        // has already changed.
        WelcomeActivity activity = (WelcomeActivity) delegate;
        int i = WelcomeActivity.requestCode;
        activity.getPrefs().setAppTheme(2);
    }

    @Override
    public void setSystemDefault() {
        AppCompatDelegate.setDefaultNightMode(-1);
        WelcomeActivity activity = (WelcomeActivity) delegate;
        int i = WelcomeActivity.requestCode;
        activity.getPrefs().setAppTheme(3);
    }

    @Override
    public void setLight() {
        AppCompatDelegate.setDefaultNightMode(1);
        WelcomeActivity activity = (WelcomeActivity) delegate;
        int i = WelcomeActivity.requestCode;
        activity.getPrefs().setAppTheme(1);
    }
}
