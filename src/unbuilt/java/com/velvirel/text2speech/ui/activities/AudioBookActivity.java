/*
 * Hosts the audio book screen. It builds an AudioBookView and an AudioBookPresenter from the
 * composition root, links the view into the presenter and its AudioBookController, seeds one empty
 * page, and binds to AudioBookService for the activity's lifetime. onStart registers the presenter
 * as a view listener; onStop stops any running speech, unregisters the presenter and cancels its
 * task runner. Results from other screens are routed by request code to language, file or folder
 * handling.
 */
package com.velvirel.text2speech.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.m_2;

import com.velvirel.text2speech.models.AudioBookPage;
import com.velvirel.text2speech.models.LanguageModel;
import com.velvirel.text2speech.services.AudioBookService;

import java.util.ArrayList;

import adapters.AudioBookPageAdapter;

import base.BaseActivity;

import callbacks.CallbackWrapper;

import contracts.AudioBookContract;

import controllers.AudioBookController;

import core.ContextProvider;

import factories.ViewFactory;

import presenters.AudioBookPresenter;

import setup.ActivitySetup;

import views.AudioBookView;

public class AudioBookActivity extends BaseActivity implements AudioBookContract {

    public AudioBookPresenter audioBookPresenter;
    public AudioBookView audioBookView;
    private ServiceConnection serviceConnection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get Views from DI container. Pass it to Presenter.
        ViewFactory viewFactory = getCompositionRoot().getViewFactory();
        audioBookView = new AudioBookView((LayoutInflater) viewFactory.layoutInflater, null);
        m_2 presenterFactory = getCompositionRoot().getPresenterFactory();
        audioBookPresenter = new AudioBookPresenter((Activity) presenterFactory.w, (ContextProvider) presenterFactory.v);
        audioBookPresenter.audioBookView = audioBookView;
        AudioBookController audioBookController = audioBookPresenter.audioBookController;
        // The controller gets the very view instance the presenter holds, so this assignment must
        // follow the presenter's. The page setup and refreshPages below reach the adapter through
        // the controller's view field.
        audioBookController.audioBookView = audioBookPresenter.audioBookView;
        // start with a single empty page
        ArrayList<AudioBookPage> pages = new ArrayList<>();
        // The list starts with one page numbered 0 holding empty text, so the adapter has a page
        // to show before any text is loaded.
        pages.add(new AudioBookPage(0, ""));
        AudioBookPageAdapter pageAdapter = audioBookController.audioBookView.pageAdapter;
        pageAdapter.pages = pages;
        // notify the adapter that its pages changed
        pageAdapter.a.b();
        audioBookController.refreshPages();

        setContentView((View) audioBookView.rootView);
        Intent intent = getIntent();
        // A language passed in the launching intent is applied before the service is bound.
        // Without the extra, no language is set here.
        if (intent != null && intent.hasExtra("language")) {
            audioBookPresenter.setLanguage((LanguageModel) intent.getParcelableExtra("language"));
        }
        Intent serviceIntent = new Intent(audioBookPresenter.activity, AudioBookService.class);
        // The connection is kept in a field because the same instance must be passed to
        // unbindService in onDestroy.
        serviceConnection = audioBookPresenter.new AudioBookServiceConnection(null);
        // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while this
        // binding exists.
        audioBookPresenter.activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Keeps the screen on during this activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // initViews runs once onCreate has finished and the content view is attached.
        audioBookPresenter.audioBookView.initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        audioBookPresenter.audioBookView.listeners.add(audioBookPresenter);
        try {
            // Any exception from ActivitySetup is printed and swallowed, so the screen still
            // starts.
            ActivitySetup.apply(this, new CallbackWrapper(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only successful results are handled. Code 3 carries a chosen language as a
            // parcelable extra, code 5 a file URI and code 6 a folder URI in the result's data;
            // any other code is ignored.
            if (requestCode == 3) {
                audioBookPresenter.setLanguage((LanguageModel) data.getParcelableExtra("language"));
            } else if (requestCode == 5) {
                audioBookPresenter.openFile(data.getData());
            } else if (requestCode == 6) {
                audioBookPresenter.openFolder(data.getData());
            }
        }
    }

    @Override
    public void onStop() {
        // Ongoing speech is halted and the controller is told, so nothing keeps reading aloud once
        // the screen is no longer visible.
        if (audioBookPresenter.speechHelper.isSpeaking()) {
            audioBookPresenter.speechHelper.textToSpeech.stop();
            audioBookPresenter.audioBookController.onSpeechStopped();
        }
        audioBookPresenter.audioBookView.listeners.remove(audioBookPresenter);
        audioBookPresenter.taskRunner.cancel();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unbinds with the same connection created in onCreate, pairing the bindService call
        // there.
        audioBookPresenter.activity.unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public FrameLayout getContainerLayout() {
        return null;
    }
}
