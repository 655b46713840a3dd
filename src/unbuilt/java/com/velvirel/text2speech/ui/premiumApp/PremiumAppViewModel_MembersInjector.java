/*
 * Sets PremiumAppViewModel's cacheHelper from a stored provider, reading the provider afresh on
 * each injectMembers call; the untyped overload casts the target and delegates.
 */
package com.velvirel.text2speech.ui.premiumApp;

import unnamed.da4;
import unnamed.ge3;
import unnamed.PremiumCache;

public final class PremiumAppViewModel_MembersInjector implements ge3 {
  private final da4 cacheHelperProvider;

  /**
   * Private, so instances come only from create.
   */
  private PremiumAppViewModel_MembersInjector(da4 cacheHelperProvider) {
    this.cacheHelperProvider = cacheHelperProvider;
  }

  public void injectMembers(PremiumAppViewModel instance) {
    instance.cacheHelper = (PremiumCache) cacheHelperProvider.get();
  }

  public void injectMembers(Object instance) {
    injectMembers((PremiumAppViewModel) instance);
  }

  public static ge3 create(
      da4 cacheHelperProvider) {
    return new PremiumAppViewModel_MembersInjector(cacheHelperProvider);
  }
}
