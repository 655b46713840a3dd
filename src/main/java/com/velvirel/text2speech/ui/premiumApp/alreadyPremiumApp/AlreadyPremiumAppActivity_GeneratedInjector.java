/*
 * Declares the one call that injects dependencies into an AlreadyPremiumAppActivity.
 */
package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp;

public interface AlreadyPremiumAppActivity_GeneratedInjector {
  void injectAlreadyPremiumAppActivity(AlreadyPremiumAppActivity alreadyPremiumAppActivity);
}
