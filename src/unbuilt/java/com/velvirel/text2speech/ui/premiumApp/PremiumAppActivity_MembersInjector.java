/*
 * Fills PremiumAppActivity's navigator and connectivity-checker fields from two providers kept
 * since creation. injectMembers reads each provider at call time and writes the value through the
 * static setters, which can also be called directly with ready values.
 */
package com.velvirel.text2speech.ui.premiumApp;

import unnamed.ActivityNavigator;
import unnamed.InternetConnectivityChecker;
import unnamed.da4;
import unnamed.ge3;

public final class PremiumAppActivity_MembersInjector implements ge3 {
  private final da4 activityNavigatorProvider;

  private final da4 internetConnectivityCheckerProvider;

  /**
   * Private, so instances come only from create.
   */
  private PremiumAppActivity_MembersInjector(da4 activityNavigatorProvider,
      da4 internetConnectivityCheckerProvider) {
    this.activityNavigatorProvider = activityNavigatorProvider;
    this.internetConnectivityCheckerProvider = internetConnectivityCheckerProvider;
  }

  public static ge3 create(
      da4 activityNavigatorProvider,
      da4 internetConnectivityCheckerProvider) {
    return new PremiumAppActivity_MembersInjector(activityNavigatorProvider, internetConnectivityCheckerProvider);
  }

  public void injectMembers(PremiumAppActivity instance) {
    // Each provider result is cast, so a provider yielding another type throws ClassCastException
    // before or after the first field is set.
    injectActivityNavigator(instance, (ActivityNavigator) activityNavigatorProvider.get());
    injectInternetConnectivityChecker(instance, (InternetConnectivityChecker) internetConnectivityCheckerProvider.get());
  }

  /**
   * Untyped entry point; casts the target and delegates.
   */
  public void injectMembers(Object instance) {
    injectMembers((PremiumAppActivity) instance);
  }

  public static void injectActivityNavigator(PremiumAppActivity instance, ActivityNavigator activityNavigator) {
    instance.activityNavigator = activityNavigator;
  }

  public static void injectInternetConnectivityChecker(PremiumAppActivity instance,
      InternetConnectivityChecker internetConnectivityChecker) {
    instance.internetConnectivityChecker = internetConnectivityChecker;
  }
}
