/*
 * Language selection screen. onCreate shows the view with its loading overlay visible, wires the
 * presenter and list controller to it, and creates a TextToSpeech engine whose init result reaches
 * the presenter through TtsInitListener. onPostCreate installs the toolbar and its click handlers,
 * and onCreateOptionsMenu hooks the search field to the presenter. onDestroy shuts the engine
 * down.
 */
package com.velvirel.text2speech.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.m_2;

import com.velvirel.text2speech.R;

import base.BaseActivity;

import core.ContextProvider;

import factories.ViewFactory;

import helpers.TtsHelper;
import helpers.TtsInitListener;

import presenters.LanguageChoosePresenter;

import views.LanguageChooseClickListener;
import views.LanguageChooseView;

public class LanguageChooseActivity extends BaseActivity {

    public LanguageChoosePresenter languageChoosePresenter;
    public LanguageChooseView languageChooseView;
    private TtsHelper ttsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get views from DI container.
        // And give that view to presenter.
        ViewFactory viewFactory = getCompositionRoot().getViewFactory();
        languageChooseView = new LanguageChooseView((LayoutInflater) viewFactory.layoutInflater, null, viewFactory);
        setContentView((View) languageChooseView.rootView);

        m_2 presenterFactory = getCompositionRoot().getPresenterFactory();
        languageChoosePresenter = new LanguageChoosePresenter((Activity) presenterFactory.w, (ContextProvider) presenterFactory.v);
        languageChoosePresenter.languageChooseView = languageChooseView;
        languageChoosePresenter.languageListController.languageChooseView = languageChooseView;
        // The overlay is shown before the engine is created; nothing in this class hides it again.
        languageChooseView.loadingOverlay.setVisibility(View.VISIBLE);
        // create the TextToSpeech engine and report its initialisation to the presenter
        ContextProvider contextProvider = languageChoosePresenter.contextProvider;
        ttsHelper = new TtsHelper(contextProvider.contextRef);
        // TextToSpeech initialises asynchronously, so TtsInitListener is called later. The engine
        // uses the context held in the provider's reference.
        ttsHelper.textToSpeech = new TextToSpeech(ttsHelper.contextRef.get(), new TtsInitListener(ttsHelper, languageChoosePresenter));
        languageChoosePresenter.intent = getIntent();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSupportActionBar(languageChooseView.toolbar);
        LanguageChooseView view = languageChoosePresenter.languageChooseView;
        // The same listener class serves both controls, with 0 for the toolbar navigation and 1
        // for the action button.
        view.toolbar.setNavigationOnClickListener(new LanguageChooseClickListener(view, 0));
        view.actionButton.setOnClickListener(new LanguageChooseClickListener(view, 1));
    }

    @Override
    public void onStart() {
        super.onStart();
        languageChoosePresenter.languageChooseView.listeners.add(languageChoosePresenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        languageChoosePresenter.languageChooseView.listeners.remove(languageChoosePresenter);
    }

    @Override
    public void onDestroy() {
        // Both null checks cover an onDestroy that comes before the engine was created. shutdown
        // releases the engine.
        if (ttsHelper != null && ttsHelper.textToSpeech != null) {
            ttsHelper.textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is delegated to backNavigator instead of the default finish.
        backNavigator.navigateBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.language_choose_menu, menu);
        // The search view exists only after the menu is inflated, so the query listener is
        // attached here rather than in onCreate.
        languageChooseView.searchView = (SearchView) menu.findItem(R.id.language_search).getActionView();
        languageChooseView.searchView.setOnQueryTextListener(languageChoosePresenter);
        return true;
    }
}
