package com.velvirel.text2speech.ui.premiumApp;

public final class PremiumAppViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the view model type named by the key below.
  static PremiumAppViewModel keepFieldType;

  /**
   * Must stay equal to PremiumAppViewModel's fully qualified class name, or the key no longer
   * names it.
   */
  public static String lazyClassKeyName = "com.velvirel.text2speech.ui.premiumApp.PremiumAppViewModel";
}
