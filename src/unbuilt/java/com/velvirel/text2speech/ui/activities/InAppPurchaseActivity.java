/*
 * Purchase screen. onCreate builds the view and presenter from the composition root and gives the
 * view to the presenter's product list controller as well. Each onStart refreshes the presenter,
 * registers it as a view listener and configures the BillingHelper with the presenter as purchase
 * and connection listener before starting the connection. onStop only removes the view listener.
 */
package com.velvirel.text2speech.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.m_2;

import base.BaseActivity;

import billing.BillingOptions;

import core.ContextProvider;

import factories.ViewFactory;

import helpers.BillingHelper;

import presenters.InAppPurchasePresenter;

import views.InAppPurchaseView;

public class InAppPurchaseActivity extends BaseActivity {

    public InAppPurchasePresenter inAppPurchasePresenter;
    public InAppPurchaseView inAppPurchaseView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get Views and Presenter via DI container
        ViewFactory viewFactory = getCompositionRoot().getViewFactory();
        inAppPurchaseView = new InAppPurchaseView((LayoutInflater) viewFactory.layoutInflater, null);

        m_2 presenterFactory = getCompositionRoot().getPresenterFactory();
        inAppPurchasePresenter = new InAppPurchasePresenter((Activity) presenterFactory.w, (ContextProvider) presenterFactory.v);
        inAppPurchasePresenter.inAppPurchaseView = inAppPurchaseView;
        // The presenter and its controller must both reference the same instance that becomes the
        // content view.
        inAppPurchasePresenter.productListController.inAppPurchaseView = inAppPurchaseView;

        setContentView((View) inAppPurchaseView.rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        inAppPurchasePresenter.refreshState();
        inAppPurchasePresenter.inAppPurchaseView.listeners.add(inAppPurchasePresenter);
        // Every BillingHelper field is set before startConnection, so its listeners, options and
        // host are already in place when the connection starts.
        BillingHelper billingHelper = inAppPurchasePresenter.billingHelper;
        billingHelper.purchaseListener = inAppPurchasePresenter;
        billingHelper.options = BillingOptions.DEFAULT;
        billingHelper.host = inAppPurchasePresenter.host;
        billingHelper.connectionListener = inAppPurchasePresenter;
        billingHelper.startConnection();
    }

    @Override
    public void onStop() {
        super.onStop();
        inAppPurchasePresenter.inAppPurchaseView.listeners.remove(inAppPurchasePresenter);
    }
}
