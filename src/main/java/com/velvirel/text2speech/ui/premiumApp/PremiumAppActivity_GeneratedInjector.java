/*
 * Declares the call the injection component is cast to in order to fill a PremiumAppActivity's
 * fields.
 */
package com.velvirel.text2speech.ui.premiumApp;

public interface PremiumAppActivity_GeneratedInjector {
    void injectPremiumAppActivity(PremiumAppActivity activity);
}
