/*
 * Sets cacheHelper on an existing AlreadyPremiumAppViewModel from a supplied Provider; it does
 * what the factory does after construction, but for an instance created elsewhere.
 */
package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp;

import unnamed.MembersInjector;
import unnamed.PremiumCache;
import unnamed.Provider;

public final class AlreadyPremiumAppViewModel_MembersInjector implements MembersInjector {
  private final Provider cacheHelperProvider;

  private AlreadyPremiumAppViewModel_MembersInjector(Provider cacheHelperProvider) {
    this.cacheHelperProvider = cacheHelperProvider;
  }

  public void injectMembers(AlreadyPremiumAppViewModel instance) {
    // get() is called on every injection, not cached by this class.
    instance.cacheHelper = (PremiumCache) cacheHelperProvider.get();
  }

  /**
   * Any argument that is not an AlreadyPremiumAppViewModel throws ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((AlreadyPremiumAppViewModel) instance);
  }

  public static MembersInjector create(
      Provider cacheHelperProvider) {
    return new AlreadyPremiumAppViewModel_MembersInjector(cacheHelperProvider);
  }
}
