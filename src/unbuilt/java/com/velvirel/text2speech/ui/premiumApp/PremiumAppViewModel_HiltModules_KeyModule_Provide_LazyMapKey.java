package com.velvirel.text2speech.ui.premiumApp;

public final class PremiumAppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the view model type named by the key below.
  static PremiumAppViewModel keepFieldType;

  /**
   * Same key string as the binds key. Both must change together with the class name.
   */
  public static String lazyClassKeyName = "com.velvirel.text2speech.ui.premiumApp.PremiumAppViewModel";
}
