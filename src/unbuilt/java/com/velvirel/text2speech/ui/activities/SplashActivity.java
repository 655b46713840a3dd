package com.velvirel.text2speech.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.velvirel.text2speech.R;

import compat.CompatActivity;
import compat.NightModeDelegate;

public class SplashActivity extends CompatActivity {

    public static final int SPLASH_DELAY_NONE;

    static {
        SPLASH_DELAY_NONE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The theme choice is read from the rateus_popup preferences and defaults to 3. A value of
        // 0 or less skips theme setup.
        SharedPreferences sharedPreferences = getSharedPreferences("rateus_popup",0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int themeChoice = sharedPreferences.getInt("app_theme", 3);
        if(themeChoice > 0) {
            // Each case ends with mode -1. Values above 3 set nothing.
            switch (themeChoice) {
                case 1:
                    NightModeDelegate.setNightMode(1);
                    NightModeDelegate.setNightMode(-1);
                    break;
                case 2:
                    NightModeDelegate.setNightMode(2);
                    NightModeDelegate.setNightMode(1);
                    NightModeDelegate.setNightMode(-1);
                    break;
                case 3:
                    NightModeDelegate.setNightMode(-1);
                    break;
            }

        }
        TextView appVersionName = findViewById(R.id.appVersionName);
        appVersionName.setText("v2.1.42");
        // After 500 ms the main screen opens and the splash finishes, so Back from MainActivity
        // does not return here.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }, 500L);

    }
}
