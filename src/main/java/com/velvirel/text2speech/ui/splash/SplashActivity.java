/*
 * Startup screen that calls ReminderScheduler.recordOpen, applies the saved night-mode choice and
 * shows a version label. After a short delay it routes to the welcome or home activity, depending
 * on a stored flag. The theme setting and the flag both come from the same preferences file, so
 * both are read in one pass before the delayed navigation is posted.
 */
package com.velvirel.text2speech.ui.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.home.HomeActivity;
import com.velvirel.text2speech.ui.welcome.WelcomeActivity;

import unnamed.ReminderScheduler;

public class SplashActivity extends AppCompatActivity {

    public static final int SPLASH_DELAY_NONE;

    static {
        SPLASH_DELAY_NONE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ReminderScheduler.recordOpen(this);

        // Mode 0 is Context.MODE_PRIVATE, so only this app reads this file.
        SharedPreferences sharedPreferences = getSharedPreferences("rateus_popup",0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A missing key defaults to 3, so a fresh install follows the system theme. Zero or
        // negative values skip the switch and keep whatever default night mode is already in
        // effect.
        int themeChoice = sharedPreferences.getInt("app_theme", 3);
        if(themeChoice > 0) {
            // 1 light, 2 dark, 3 follow the system. Values above 3 set nothing.
            switch (themeChoice) {
                case 1:
                    AppCompatDelegate.setDefaultNightMode(1);
                    break;
                case 2:
                    AppCompatDelegate.setDefaultNightMode(2);
                    break;
                case 3:
                    AppCompatDelegate.setDefaultNightMode(-1);
                    break;
            }

        }
        TextView appVersionName = findViewById(R.id.appVersionName);
        appVersionName.setText("v2.1.42");
        // After 500 ms the welcome screen (until it has been shown once) or the main screen opens
        // and the splash finishes, so Back from there does not return here.
        Class<?> next = sharedPreferences.getBoolean("welcome_screen_shown", false) ? HomeActivity.class : WelcomeActivity.class;
        // This Handler uses the looper of the thread running onCreate, the main thread, so the
        // activity start also runs on the main thread.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, next));
            finish();
        }, 500L);

    }
}
