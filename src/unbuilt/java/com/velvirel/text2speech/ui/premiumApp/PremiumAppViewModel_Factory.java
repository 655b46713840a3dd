/*
 * Builds a PremiumAppViewModel with its no-argument constructor, then sets its cacheHelper from
 * the stored provider; each get returns a new instance.
 */
package com.velvirel.text2speech.ui.premiumApp;

import unnamed.da4;
import unnamed.PremiumCache;

public final class PremiumAppViewModel_Factory implements da4 {
  private final da4 cacheHelperProvider;

  private PremiumAppViewModel_Factory(da4 cacheHelperProvider) {
    this.cacheHelperProvider = cacheHelperProvider;
  }

  @Override
  public PremiumAppViewModel get() {
    PremiumAppViewModel instance = newInstance();
    // Set after construction, so cacheHelper is not yet set while the constructor runs.
    instance.cacheHelper = (PremiumCache) cacheHelperProvider.get();
    return instance;
  }

  public static PremiumAppViewModel_Factory create(da4 cacheHelperProvider) {
    return new PremiumAppViewModel_Factory(cacheHelperProvider);
  }

  public static PremiumAppViewModel newInstance() {
    return new PremiumAppViewModel();
  }
}
