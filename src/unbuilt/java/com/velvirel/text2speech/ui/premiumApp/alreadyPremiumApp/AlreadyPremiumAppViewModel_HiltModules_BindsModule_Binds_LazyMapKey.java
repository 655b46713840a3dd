/*
 * Pairs a string key holding AlreadyPremiumAppViewModel's fully qualified name with a static field
 * of that type.
 */
package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp;

public final class AlreadyPremiumAppViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AlreadyPremiumAppViewModel keepFieldType;

  public static String lazyClassKeyName = "com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp.AlreadyPremiumAppViewModel";
}
