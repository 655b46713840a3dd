package com.velvirel.text2speech.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import base.BaseActivity;

import factories.ViewFactory;

import views.PrivacyPolicyView;

/**
 * Static screen that only inflates the policy view. The lifecycle overrides below add nothing
 * beyond the base class.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewFactory viewFactory = getCompositionRoot().getViewFactory();
        // The view is local, and nothing else in this activity refers to it afterwards.
        PrivacyPolicyView privacyPolicyView = new PrivacyPolicyView((LayoutInflater) viewFactory.layoutInflater, null);
        setContentView((View) privacyPolicyView.rootView);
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
