/*
 * Builds AlreadyPremiumAppViewModel instances on demand, filling cacheHelper from a supplied
 * Provider after construction.
 */
package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp;

import unnamed.PremiumCache;
import unnamed.Provider;

public final class AlreadyPremiumAppViewModel_Factory implements Provider {
  private final Provider cacheHelperProvider;

  private AlreadyPremiumAppViewModel_Factory(Provider cacheHelperProvider) {
    this.cacheHelperProvider = cacheHelperProvider;
  }

  @Override
  public AlreadyPremiumAppViewModel get() {
    // newInstance takes no arguments, so cacheHelper is still unset while the constructor runs and
    // is only assigned on the next line.
    AlreadyPremiumAppViewModel instance = newInstance();
    instance.cacheHelper = (PremiumCache) cacheHelperProvider.get();
    return instance;
  }

  public static AlreadyPremiumAppViewModel_Factory create(
      Provider cacheHelperProvider) {
    return new AlreadyPremiumAppViewModel_Factory(cacheHelperProvider);
  }

  public static AlreadyPremiumAppViewModel newInstance() {
    return new AlreadyPremiumAppViewModel();
  }
}
