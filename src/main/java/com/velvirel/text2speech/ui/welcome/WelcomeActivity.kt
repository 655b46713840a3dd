package com.velvirel.text2speech.ui.welcome

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import app.billing2.IntentLauncher
import app.settings.AppPreferences
import app.shared.ObjectWrapper
import com.velvirel.text2speech.R
import welcome.WelcomeClickListener
import welcome.WelcomeSliderAdapter

/**
 * First-run screen: the feature slides, then app language, theme and privacy policy, and continue,
 * which stores `welcome_screen_shown` and opens the home screen (see WelcomeClickListener).
 */
class WelcomeActivity : AppCompatActivity() {

    companion object {
        const val requestCode = 0
    }

    val intentLauncherLazy = lazy { IntentLauncher(this) }

    /** Receives the theme picked in the theme dialog. */
    val appThemeListener = ObjectWrapper(this)

    private val appPreferences by lazy { AppPreferences(this) }

    fun getPrefs(): AppPreferences = appPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        findViewById<ViewPager2>(R.id.welcomeSlider).adapter = WelcomeSliderAdapter(this)
        findViewById<View>(R.id.appLanguageButton).setOnClickListener(WelcomeClickListener(this, 0))
        findViewById<View>(R.id.continueButton).setOnClickListener(WelcomeClickListener(this, 1))
        findViewById<View>(R.id.appThemeButton).setOnClickListener(WelcomeClickListener(this, 2))
        findViewById<View>(R.id.privacyPolicyButton).setOnClickListener(WelcomeClickListener(this, 3))
    }
}
