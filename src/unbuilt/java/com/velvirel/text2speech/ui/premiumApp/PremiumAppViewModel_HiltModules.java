/*
 * Groups two holders tied to PremiumAppViewModel: an abstract binds declaration that takes the
 * view model and a key module whose provide always returns true.
 */
package com.velvirel.text2speech.ui.premiumApp;

import unnamed.qw5;

public final class PremiumAppViewModel_HiltModules {
  private PremiumAppViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract qw5 binds(PremiumAppViewModel vm);
  }



  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

}
