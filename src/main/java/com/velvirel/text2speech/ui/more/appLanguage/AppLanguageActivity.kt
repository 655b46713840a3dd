/*
 * Shows the list of app languages under a toolbar with a collapsible search bar. Tapping the
 * search icon swaps it for the title, clear button and search field. Tapping the title collapses
 * the bar through showSearchHidden, which also empties the query. Every edit of the field reaches
 * searchTextWatcher. The lazily created adapter is attached to the list, given the language stored
 * in AppPreferences, then refreshed, so the current choice is marked when the list first draws.
 */
package com.velvirel.text2speech.ui.more.appLanguage

import android.os.Bundle
import androidx.core.view.isVisible
import app.base.HiltComponentActivity
import app.billing2.IntentLauncher
import com.velvirel.text2speech.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.AppLanguageBinding
import app.handlers.DelegatingHandler
import app.ui.language.AppLanguageAdapter
import app.settings.AppPreferences
import javax.inject.Inject

@AndroidEntryPoint
class AppLanguageActivity : HiltComponentActivity() {

    companion object {
        const val INITIAL_TAB = 0
    }

    val adapter = lazy { AppLanguageAdapter(this) }
    val binding: AppLanguageBinding by lazy { AppLanguageBinding.inflate(layoutInflater) }
    @Inject
    lateinit var preferences: IntentLauncher
    /**
     * Hilt completes field injection inside super.onCreate, so this field and preferences can only
     * be read after that call.
     */
    @Inject lateinit var settingsCacheTask: AppPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = binding.root
        setContentView(view)

        binding.searchIcon.setOnClickListener {
            binding.searchIcon.isVisible = false
            binding.titleText.isVisible = true
            binding.clearButton.isVisible = true
            binding.searchField.isVisible = true
        }
        binding.titleText.setOnClickListener {
            showSearchHidden()
        }
        binding.searchField.addTextChangedListener(searchTextWatcher)
        binding.clearButton.setOnClickListener {
            // Setting empty text still notifies searchTextWatcher, so the watcher sees the cleared
            // query.
            binding.searchField.setText("")
        }

        binding.toolbar.apply {
            title = getString(R.string.app_language)
            navigationIcon = getDrawable(R.drawable.back_white_24)
            setSupportActionBar(this)
            setNavigationOnClickListener {
                finish()
            }
        }
        binding.recyclerView.adapter = adapter.value

        val language = settingsCacheTask.getAppLanguage()
        adapter.value.selectedLanguage = language
        adapter.value.refresh()
    }

    // Leaves search mode: only the search icon stays visible and the query is cleared
    fun showSearchHidden() {
        with(binding) {
            searchField.isVisible = false
            searchIcon.isVisible = true
            titleText.isVisible = false
            clearButton.isVisible = false
            searchField.setText("")
        }
    }

    /**
     * Built during construction, before onCreate runs, so it already exists when onCreate
     * registers it even though it is declared below.
     */
    val searchTextWatcher = DelegatingHandler(0, this)
}
