/*
 * Shows the list of text-to-speech languages and sends the chosen one back to the calling screen.
 * inject() builds the language fetch task and gets the settings from the dependency components
 * once. onCreate then inflates the screen, checks that each required child view exists, and wires
 * up the list adapter, toolbar and button. It then starts a TextToSpeech engine whose init
 * listener gets the fetch task and a callback. A language picked in the option sheet is returned
 * as a result intent, the toolbar's search view feeds a query listener, and onDestroy shuts the
 * engine down.
 */
package com.velvirel.text2speech.ui.ttsLanguage

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.velvirel.text2speech.R
import com.google.android.gms.internal.ads.LanguageFetchTask
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

import android.app.Activity
import android.content.Intent
import com.velvirel.text2speech.common.BaseActivity
import com.velvirel.text2speech.models.LanguageModel
import binding.ScreenBinding
import app.billing2.IntentLauncher
import callbacks.LanguageSelectionListener
import di.ActivityComponentImpl
import functions.LanguageFetchCallback
import app.sheets.LanguageSelectionListener as LanguageOptionListener
import app.ui.adapters.LanguageAndAudioAdapter as LanguageAdapter
import languages.LanguageChooseActivityInjector
import languages.LanguageViewModel
import app.ui.adapters.ToolbarClickListener as ScreenClickListener
import app.handlers.DelegatingHandler as SearchQueryListener
import app.settings.AppPreferences as AppSettings
import app.tts.LanguageLoader as TtsInitListener
import androidx.viewbinding.ViewBindings

class LanguageChooseActivity : BaseActivity() {
    /**
     * Assigned in onCreate only after every required view has been found; because it is lateinit,
     * reading it before then throws.
     */
    lateinit var viewBinding: ScreenBinding

    /**
     * Built in onCreate with languageClickListener and attached to the language list; it stays
     * null until then.
     */
    var languageAdapter: LanguageAdapter? = null

    /**
     * Created in inject() from the application context and the language preferences. onCreate sets
     * its engine and onDestroy shuts that engine down, so inject() must run before both.
     */
    lateinit var languageFetchTask: LanguageFetchTask

    lateinit var appSettings: AppSettings

    lateinit var activityNavigator: IntentLauncher


    /**
     * Created lazily on first access and kept in the activity's ViewModel store across
     * configuration changes.
     */
    private val viewModel: LanguageViewModel by viewModels()

    val languageClickListener = LanguageSelectionListener(26, this)

    /** A language picked in its option sheet (with a voice) goes back to the screen that asked. */
    val moreLanguageListener = object : LanguageOptionListener {
        // A null model is still sent with RESULT_OK, as a null "language" extra.
        override fun onLanguageSelected(languageModel: LanguageModel?) {
            val data = Intent()
            data.putExtra("language", languageModel as android.os.Parcelable?)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun inject() {
        // The injected flag turns repeated calls into no-ops, so the task and providers are
        // fetched only once per instance.
        if (!injected) {
            injected = true
            // The generated component is cast to the concrete implementation to reach its
            // singleton component and providers; any other component type throws
            // ClassCastException here.
            val activityComponent = (generatedComponent() as LanguageChooseActivityInjector) as ActivityComponentImpl
            val singletonComponent = activityComponent.singletonComponent
            val context: Context = singletonComponent.applicationContextModule.context
            val languagePreferences = singletonComponent.languagePreferences()
            languageFetchTask = LanguageFetchTask(context, languagePreferences)
            appSettings = activityComponent.appSettingsProvider.get() as AppSettings
            activityNavigator = activityComponent.activityNavigatorProvider.get()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent so that the layout root itself is returned and can later
        // become the content view.
        val view: View = LayoutInflater.from(this).inflate(R.layout.language_choose_screen, null, false)
        // Bind the required child views; the first missing one is reported by its resource name
        var missingId = R.id.appBarLayout
        // Each check moves missingId forward before looking up the next view, so when a lookup
        // returns null, missingId names that view. The app bar, description and sub-header are
        // only checked for presence and are not kept in the binding.
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout) != null) {
            missingId = R.id.language_list
            val languageList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.language_list)
            if (languageList != null) {
                missingId = R.id.moreLanguageButton
                val moreLanguageButton = ViewBindings.findChildViewById<Button>(view, R.id.moreLanguageButton)
                if (moreLanguageButton != null) {
                    missingId = R.id.moreLanguageDesc
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.moreLanguageDesc) != null) {
                        missingId = R.id.moreLanguageHeader
                        val moreLanguageHeader = ViewBindings.findChildViewById<TextView>(view, R.id.moreLanguageHeader)
                        if (moreLanguageHeader != null) {
                            missingId = R.id.moreLanguageSubHeader
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.moreLanguageSubHeader) != null) {
                                missingId = R.id.moreLanguageWarningView
                                val moreLanguageWarningView =
                                    ViewBindings.findChildViewById<CardView>(view, R.id.moreLanguageWarningView)
                                if (moreLanguageWarningView != null) {
                                    missingId = R.id.progressBar
                                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                                    if (progressBar != null) {
                                        missingId = R.id.toolbar
                                        val toolbarView = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
                                        if (toolbarView != null) {
                                            viewBinding = ScreenBinding(
                                                view as ConstraintLayout, languageList, moreLanguageButton,
                                                moreLanguageHeader, moreLanguageWarningView, progressBar, toolbarView
                                            )
                                            languageAdapter = LanguageAdapter(this, languageClickListener)
                                            // The content view is set only once the binding
                                            // exists, and the toolbar setup below works on the
                                            // bound toolbar.
                                            this.setContentView(viewBinding.root as ConstraintLayout)

                                            (viewBinding.toolbar as MaterialToolbar).apply {
                                                title = getString(R.string.choose_language)
                                                navigationIcon = getDrawable(R.drawable.back_white_24)
                                                // Making the toolbar the support action bar lets
                                                // onCreateOptionsMenu inflate the search menu into
                                                // it.
                                                setSupportActionBar(viewBinding.toolbar as MaterialToolbar)
                                                setNavigationOnClickListener(
                                                    ScreenClickListener(this@LanguageChooseActivity, 1)
                                                )
                                            }

                                            val languageRows = viewBinding
                                            (languageRows.list as RecyclerView).adapter = languageAdapter
                                            (languageRows.button as Button).setOnClickListener(ScreenClickListener(this, 0))

                                            // Start loading the available TTS languages
                                            languageFetchTask.allLanguages = true
                                            // allLanguages is set before the engine is created.
                                            // TextToSpeech starts initialising asynchronously and
                                            // calls its listener later, and that listener gets the
                                            // task and this callback.
                                            val fetchCallback = LanguageFetchCallback(24, this)
                                            languageFetchTask.textToSpeech = TextToSpeech(
                                                languageFetchTask.context,
                                                TtsInitListener(languageFetchTask, fetchCallback)
                                            )
                                            // Returning here skips the throw below, which is
                                            // reached only when some required view is missing.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if progressBar is absent, missingId still holds R.id.progressBar and the
        // message carries its full resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Property initialisers run during construction, so this listener already exists when
     * onCreateOptionsMenu attaches it.
     */
    val searchQueryListener = SearchQueryListener(26, this)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.language_choose_menu, menu)
        val searchMenu: MenuItem = menu.findItem(R.id.language_search)
        // If the action view is null, no listener is attached, but the menu still shows because
        // true is returned.
        val searchViewAction: SearchView? = searchMenu.actionView as SearchView?
        searchViewAction?.setOnQueryTextListener(searchQueryListener)
        return true
    }

    /**
     * The safe call covers an engine that was never created, for example when onCreate threw
     * before reaching it. shutdown releases the engine before the activity is destroyed.
     */
    override fun onDestroy() {
        (languageFetchTask.textToSpeech as TextToSpeech?)?.shutdown()
        super.onDestroy()
    }
}
