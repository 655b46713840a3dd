/*
 * Base class for AlreadyPremiumAppActivity that injects it once. The constructor registers a
 * context-available listener that calls inject, and the injected flag turns any later call into a
 * no-op.
 */
package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp;

import android.content.Context;

import unnamed.BaseActivity;
import unnamed.OnContextAvailableListener;

public abstract class Hilt_AlreadyPremiumAppActivity extends BaseActivity {
    private boolean injected;

    public Hilt_AlreadyPremiumAppActivity() {
        this.injected = false;
        this._initHiltInternal();
    }

    @Override
    public void inject() {
        // generatedComponent() must implement AlreadyPremiumAppActivity_GeneratedInjector, and
        // this object must be an AlreadyPremiumAppActivity, or the casts throw.
        if (!this.injected) {
            this.injected = true;
            ((AlreadyPremiumAppActivity_GeneratedInjector) this.generatedComponent()).injectAlreadyPremiumAppActivity(((AlreadyPremiumAppActivity) this));
        }
    }

    private final void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AlreadyPremiumAppActivity.this.inject();
            }
        });
    }
}
