/*
 * Exposes the key module's constant true through one shared factory; create returns the held
 * instance and get returns the value boxed.
 */
package com.velvirel.text2speech.ui.premiumApp;

import unnamed.da4;

public final class PremiumAppViewModel_HiltModules_KeyModule_ProvideFactory implements da4 {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PremiumAppViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PremiumAppViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built when this holder class is first initialized, which happens on the first
   * create call.
   */
  public static final class InstanceHolder {
    static final PremiumAppViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PremiumAppViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
