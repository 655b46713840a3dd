/*
 * Secondary screen. It builds its view from the composition root's view factory, gives the view to
 * a SecondPresenter and sets the view's root as content. The presenter listens to view events only
 * between onStart and onStop. onPostCreate installs the toolbar as the action bar with a
 * navigation click listener, and Back goes through backNavigator.
 */
package com.velvirel.text2speech.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.m_2;

import base.BaseActivity;

import core.ContextProvider;

import factories.ViewFactory;

import presenters.SecondPresenter;

import secondview.NavigationClickListener;
import secondview.SecondView;

public class SecondActivity extends BaseActivity {

    public SecondPresenter secondPresenter;
    public SecondView secondView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get views from DI container
        // and give that view to presenter ( as a field)
        ViewFactory viewFactory = getCompositionRoot().getViewFactory();
        secondView = new SecondView((LayoutInflater) viewFactory.layoutInflater, null);

        m_2 presenterFactory = getCompositionRoot().getPresenterFactory();
        secondPresenter = new SecondPresenter((ContextProvider) presenterFactory.v);
        secondPresenter.secondView = secondView;

        setContentView((View) secondView.rootView);
    }


    @Override
    public void onBackPressed() {
        backNavigator.navigateBack();
    }

    @Override
    public void onStart() {
        super.onStart();
        secondPresenter.secondView.listeners.add(secondPresenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        secondPresenter.secondView.listeners.remove(secondPresenter);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate, so the toolbar from the inflated view is already part of the
        // content view.
        setSupportActionBar(secondView.toolbar);
        SecondView view = secondPresenter.secondView;
        view.toolbar.setNavigationOnClickListener(new NavigationClickListener(view));
    }
}
