/*
 * Exposes KeyModule.provide's result as a Provider. create always hands back the one instance held
 * by InstanceHolder, which is built when that class is first initialised.
 */
package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp;

import unnamed.Provider;

public final class AlreadyPremiumAppViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    // Boxes the primitive true into a Boolean on every call.
    return provide();
  }

  public static AlreadyPremiumAppViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AlreadyPremiumAppViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final AlreadyPremiumAppViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlreadyPremiumAppViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
