/*
 * Presents a settings screen with a toolbar whose back arrow closes the activity and nine buttons,
 * each forwarding its tap to one SettingsHolder method. Whatever the view model publishes on its
 * action stream goes to a LanguageCallback built around this activity. The buttons therefore only
 * start work, and the observer acts on the results.
 */
package com.velvirel.text2speech.ui.more

import android.os.Bundle
import androidx.activity.viewModels
import app.base.BaseActivity2
import callbacks.LanguageCallback
import com.velvirel.text2speech.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.MoreBinding
import app.di.listener.SettingsHolder
import app.settings.AppPreferences

@AndroidEntryPoint
class MoreActivity : BaseActivity2() {

    companion object {
        const val INITIAL_TAB = 0
    }

    /**
     * Inflated lazily on first access, in setContentView, so the layout inflater is used only once
     * the activity is attached.
     */
    private val binding: MoreBinding by lazy { MoreBinding.inflate(layoutInflater) }
    val viewModel by viewModels<SettingsHolder>()
    val lazyHolder = lazy { AppPreferences(this) }

    private val launcher =
        LanguageCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.apply {
            title = getString(R.string.settings)
            navigationIcon = getDrawable(R.drawable.back_white_24)
            setSupportActionBar(this)
            setNavigationOnClickListener {
                finish()
            }
        }

        // Observed with this activity as lifecycle owner, so the callback is detached when the
        // activity is destroyed.
        viewModel.action.observe(this, launcher)

        binding.button1.setOnClickListener {
            viewModel.rateApp()
        }

        binding.button2.setOnClickListener {
            viewModel.navigateApp()

        }

        binding.button3.setOnClickListener {
            viewModel.sendFeedbackEmail()
        }

        binding.button4.setOnClickListener {
            viewModel.shareApp()
        }

        binding.button5.setOnClickListener {
            viewModel.navigateIntentApp()
        }

        binding.button6.setOnClickListener {
            viewModel.navigateAppPrivacy()
        }

        binding.button7.setOnClickListener {
            viewModel.navigateMoreApps()
        }

        binding.button8.setOnClickListener {
            viewModel.navigateVideoTutorial()
        }

        binding.button9.setOnClickListener {
            viewModel.navigateAppLanguages()
        }
    }


}
