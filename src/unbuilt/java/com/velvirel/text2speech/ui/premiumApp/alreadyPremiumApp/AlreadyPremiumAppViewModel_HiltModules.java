/*
 * Groups two holders that cannot be instantiated: BindsModule declares AlreadyPremiumAppViewModel
 * as a ViewModelBinding, and KeyModule.provide always returns true.
 */
package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp;

import unnamed.ViewModelBinding;

public final class AlreadyPremiumAppViewModel_HiltModules {
  private AlreadyPremiumAppViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModelBinding binds(AlreadyPremiumAppViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
