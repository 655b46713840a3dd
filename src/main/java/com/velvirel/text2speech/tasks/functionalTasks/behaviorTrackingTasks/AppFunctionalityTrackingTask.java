/*
 * Stores one-time UI flags as booleans in the "functionality_tracker" preferences file: tutorial
 * shown, home scroll hint shown, storage migrated, and a "what's new" promo flag per version. Each
 * getter reads its key with a default of false. Each setter writes through the held editor and
 * applies it. The no-argument constructor leaves context, preferences and editor null. After that
 * constructor, setPreferences and setEditor must be called before any flag method, or the read or
 * write hits a null reference.
 */
package com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppFunctionalityTrackingTask {
   
   public static final Companion Companion             = new Companion(null);
   private static final int      PRIVATE_MODE          = 0;
   private Context               context;
   /**
    * The preferences and editor are held separately. Replacing one with its setter does not change
    * the other, so reads and writes can end up on different files.
    */
   private SharedPreferences pref;

   private Editor editor;



   /**
    * For the component, which sets the preferences file and its editor right after construction.
    */
   public AppFunctionalityTrackingTask() {
      super();
   }

   public AppFunctionalityTrackingTask(Context context) {
      super();
      this.context = context;
      SharedPreferences preferences = context.getSharedPreferences("functionality_tracker", 0);
      pref = preferences;
      Editor prefEditor = pref.edit();
      editor = prefEditor;
   }

   public final Context getContext() {
      return context;
   }

   public final SharedPreferences getPreferences() {
      return pref;
   }

   public final void setPreferences(SharedPreferences preferences) {
      pref = preferences;
   }

   public final SharedPreferences.Editor getEditor() {
      return editor;
   }

   public final boolean isHomeScrollHintShown() {
      return pref.getBoolean("is_home_scroll_hint_shown", false);
   }

   public final boolean isStorageMigrated() {
      return pref.getBoolean("isStorageMigratedV2", false);
   }

   public final boolean isTutorialShown() {
      return pref.getBoolean("is_tutorial_shown", false);
   }

   /**
    * The key is "new_on_" followed by the version, so "2.1" reads "new_on_2.1". The key must match
    * what setShowVersionUpgrade writes for the same version string.
    */
   public final boolean isVersionUpgradedPromoShown(String version) {
      SharedPreferences preferences = pref;
      String key = "new_on_" + version;
      return preferences.getBoolean(key, false);
   }

   public final void setContext(Context context) {
      this.context = context;
   }

   public final void setEditor(SharedPreferences.Editor editor) {
      this.editor = editor;
   }

   public final void setHomeScrollHintShown(boolean show) {
      Editor prefEditor = editor;
      String key = "is_home_scroll_hint_shown";
      prefEditor.putBoolean(key, show);
      editor.apply();
   }


   /**
    * Builds the same "new_on_" + version key that isVersionUpgradedPromoShown reads.
    */
   public final void setShowVersionUpgrade(String version, boolean show) {
      Editor prefEditor = editor;
      StringBuilder keyBuilder = (new StringBuilder()).append("new_on_");
      String key = keyBuilder.append(version).toString();
      prefEditor.putBoolean(key, show);
      editor.apply();
   }

   public final void setStorageMigrated(boolean status) {
      Editor prefEditor = editor;
      String key = "isStorageMigratedV2";
      prefEditor.putBoolean(key, status);
      editor.apply();
   }

   public final void setTutorialShown(boolean status) {
      Editor prefEditor = editor;
      String key = "is_tutorial_shown";
      prefEditor.putBoolean(key, status);
      editor.apply();
   }

   /**
    * The companion holds no members. Its marker-taking constructor only delegates to the private
    * one.
    */
   public static final class Companion {
      private Companion() { }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }


}
