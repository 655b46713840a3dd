/*
 * Keeps a running TTS count and a rate-us click flag in the "rateus_popup" preferences file, using
 * one editor created at construction. The "israteclicked" key here lives in a different file from
 * the key of the same name in AdStrategyTrackingTask, so the two flags are stored independently.
 */
package com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class RateUSPopupTrackingTasks {


   private final Context                 context;


   private final SharedPreferences pref;

   private final Editor editor;


   public RateUSPopupTrackingTasks(Context context) {
      super();
      this.context = context;
      SharedPreferences preferences = context.getSharedPreferences("rateus_popup", 0);
      pref = preferences;
      Editor prefEditor = pref.edit();
      editor = prefEditor;
   }

   public final SharedPreferences getPreferences() {
      return pref;
   }

   public final int getTotalTTS() {
      return pref.getInt("total_tts_to_rp", 0);
   }

   public final boolean isRateUsClicked() {
      return pref.getBoolean("israteclicked", false);
   }

   public final void setRateUsClicked(boolean clicked) {
      Editor prefEditor = editor;
      String key = "israteclicked";
      prefEditor.putBoolean(key, clicked);
      editor.apply();
   }

   /**
    * Adds one to the stored count on each call. The count starts at 0 and has no reset in this
    * class.
    */
   public final void updateTotalTTSCount() {
      Editor prefEditor = editor;
      String key = "total_tts_to_rp";
      int count  = pref.getInt(key, 0) + 1;
      prefEditor.putInt(key, count);
      editor.apply();
   }

}
