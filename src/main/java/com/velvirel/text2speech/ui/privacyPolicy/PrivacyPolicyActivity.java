/*
 * Shows the privacy policy screen. onCreate inflates a PrivacyPolicyView with no parent, makes its
 * root the content view, and gives the toolbar's navigation icon a DispatchingClickListener that
 * holds this activity. The other lifecycle overrides only call the base class.
 */
package com.velvirel.text2speech.ui.privacyPolicy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.velvirel.text2speech.R;

import app.savedaudio.DispatchingClickListener;
import com.velvirel.text2speech.common.BaseActivity;

import views.PrivacyPolicyView;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyPolicyView privacyPolicyView = new PrivacyPolicyView((LayoutInflater) getLayoutInflater(), null);
        setContentView((View) privacyPolicyView.rootView);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new DispatchingClickListener(8, this));
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
