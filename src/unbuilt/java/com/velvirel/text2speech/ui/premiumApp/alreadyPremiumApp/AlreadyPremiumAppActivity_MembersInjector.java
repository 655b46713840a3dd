/*
 * Sets the activityNavigator field of an AlreadyPremiumAppActivity from a supplied Provider each
 * time injectMembers runs; create is the only way to build one.
 */
package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp;

import unnamed.AppNavigator;
import unnamed.MembersInjector;
import unnamed.Provider;

public final class AlreadyPremiumAppActivity_MembersInjector implements MembersInjector {
  private final Provider activityNavigatorProvider;

  private AlreadyPremiumAppActivity_MembersInjector(
      Provider activityNavigatorProvider) {
    this.activityNavigatorProvider = activityNavigatorProvider;
  }

  public void injectMembers(AlreadyPremiumAppActivity instance) {
    // Calls get() on the provider for every injection, so each call may receive a different
    // navigator.
    injectActivityNavigator(instance, (AppNavigator) activityNavigatorProvider.get());
  }

  /**
   * Untyped entry point of MembersInjector; any argument that is not an AlreadyPremiumAppActivity
   * throws ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((AlreadyPremiumAppActivity) instance);
  }

  public static MembersInjector create(
      Provider activityNavigatorProvider) {
    return new AlreadyPremiumAppActivity_MembersInjector(activityNavigatorProvider);
  }

  public static void injectActivityNavigator(AlreadyPremiumAppActivity instance,
      AppNavigator activityNavigator) {
    // Static, so it can also be called directly with a navigator, bypassing the provider.
    instance.activityNavigator = activityNavigator;
  }
}
