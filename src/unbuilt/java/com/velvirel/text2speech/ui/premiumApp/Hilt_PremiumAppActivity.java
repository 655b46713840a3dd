/*
 * Runs field injection for PremiumAppActivity at most once, triggered when the activity's context
 * becomes available.
 */
package com.velvirel.text2speech.ui.premiumApp;

import android.content.Context;

import unnamed.BaseActivity;
import unnamed.ps3;

public abstract class Hilt_PremiumAppActivity extends BaseActivity {
    /**
     * Guard that makes later inject calls, from the callback or elsewhere, do nothing.
     */
    private boolean injected = false;

    public Hilt_PremiumAppActivity() {
        _initHiltInternal();
    }

    /**
     * Called from the constructor, so the listener is registered before any context callback can
     * fire.
     */
    private void _initHiltInternal() {
        addOnContextAvailableListener(new ps3() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((PremiumAppActivity_GeneratedInjector) generatedComponent()).injectPremiumAppActivity((PremiumAppActivity) this);
        }
    }

}
