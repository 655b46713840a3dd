/*
 * Keeps ad-related counters and a premium-offer timestamp in the "show_ad" preferences file. It
 * combines them with a remote-config start threshold and the PremiumCache ad-eligibility flag to
 * decide when banner, full-screen, upgrade-dialog and premium-offer prompts appear. Callers bump
 * counters through the increment/update methods and then ask the shouldShow/isDue methods. Some
 * writes go through a fresh editor per call and others through the single editor made in the
 * constructor. Both kinds of write use apply(), so the change is in memory at once and reaches
 * disk asynchronously.
 */
package com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.PremiumCache;

public final class AdStrategyTrackingTask {

   /**
    * One day in milliseconds, multiplied by PREMIUM_OFFER_MIN_DAYS to get the premium-offer rest
    * period.
    */
   private static final long DAY_MS = 86_400_000L;

   /**
    * Fallback start count used when remote config gives no positive value.
    */
   private static final long DEFAULT_MIN_APP_STARTS_TO_SHOW_ADS = 3;
   private static final long PREMIUM_OFFER_MIN_DAYS = 3;


   public static final Companion Companion = new Companion(null);
   
   private static final String TAG = "AdStrategyTrackingTask";
   
   private static final String LAST_PREMIUM_OFFER_AT = "last_premium_offer_at";
   
   private static final String START_COUNT_TO_SHOW_ADS = "start_count_to_show_ads";
   

   private static final String START_COUNT_TO_SHOW_PREMIUM = "start_count_to_show_premium_offer";
   
   /**
    * The premium offer becomes due on every fifth counted start: the 5th, 10th, 15th and so on.
    */
   public static final int PREMIUM_OFFER_START_INTERVAL = 5;

   private static final int PRIVATE_MODE = 0;
   
   private final Context  context;
   
   private final FirebaseRemoteConfig      remoteConfig;
   
   private final PremiumCache              premiumCache;

   private final SharedPreferences pref;
   
   /**
    * Shared editor created once; the reset, set and most update methods stage one value on it and
    * apply it at once.
    */
   private final Editor editor;




   public AdStrategyTrackingTask(Context context) {
      super();
      this.context = context;
      SharedPreferences preferences = context.getSharedPreferences("show_ad", 0);
      pref = preferences;
      Editor prefEditor = pref.edit();
      editor = prefEditor;
      FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
      this.remoteConfig = config;
      this.premiumCache = new PremiumCache(context);

   }
   
   /**
    * With a remote value of 5 this returns 5; with 0 or a negative value it returns 3.
    */
   private final long getMinStartCountToShowAds() {
      Long minCount = null;
      long result = remoteConfig.getLong("app_start_count_for_ads");

      // only a positive remote value replaces the default
      if (result > 0L)
      {
         minCount = result;
      }

      if (minCount != null) {
         return minCount;
      }
      return DEFAULT_MIN_APP_STARTS_TO_SHOW_ADS;
   }

   public final SharedPreferences getSharedPreferences() {
      return pref;
   }

   public final int getAppStartToShowAds() {
        int appStartCount = pref.getInt(START_COUNT_TO_SHOW_ADS, 0);
      return appStartCount;
   }

   public final int getTTSSaveCountToShowUpgradeDialog() {
      int total= pref.getInt("total_tts_saved_to_show_ud", 0);
      return total;
   }

   public final int getTotalSaveScreenVisitCount() {
      return pref.getInt("total_saved_screen_visit_to_show_ad", 0);
   }

   public final int getTotalTTSCount() {
      return pref.getInt("total_tts_to_sa", 0);
   }

   public final int getTotalTTSSavedCount() {
      return pref.getInt("total_tts_saved", 0);
   }

   /**
    * Trace of the stored count: 3 gives 30000 ms, 4 gives 60000 ms, 5 gives 30000 ms and rewrites
    * the count to 3, so later calls also give 30000 ms until the count is reset; 2 or less gives
    * 0.
    */
   public final long getWaitingTimeForFreeUser() {
      long waitingTime = 0L;
      int tts = getTTSSaveCountToShowUpgradeDialog();
      if (tts > 2) {
         tts -= 2;
         waitingTime = tts <= 2 ? tts * 30000L : 30000L;
         if (tts > 2) {
            setTTSSaveCountToShowUpgradeDialog(3);
         }
      }
      return waitingTime;
   }

   public final void incrementAppStartToShowAds() {
      int appStartToShowAds = getAppStartToShowAds();
      // Stores the current start count plus one.
      pref.edit().putInt(START_COUNT_TO_SHOW_ADS, ++appStartToShowAds).apply();
   }

   /**
    * Returns the new count so the caller can act on the start it just recorded.
    */
   public final int incrementAppStartToShowPremiumOffer() {
      int count = pref.getInt(START_COUNT_TO_SHOW_PREMIUM, 0) + 1;
      pref.edit().putInt(START_COUNT_TO_SHOW_PREMIUM, count).apply();
      return count;
   }

   /** Returns true if the user is eligible for ads, the next app start is a multiple of PREMIUM_OFFER_START_INTERVAL and the last premium offer was shown at least PREMIUM_OFFER_MIN_DAYS ago. */
   public final boolean isPremiumOfferDueOnNextStart() {
      if (!premiumCache.isEligibleForAds()) return false;
      int nextStartNumber = pref.getInt(START_COUNT_TO_SHOW_PREMIUM, 0) + 1;   // count incremented on next visit
      // Example: a stored count of 4 makes the next start the 5th, so this is true if the rest
      // period has also passed.
      return nextStartNumber % PREMIUM_OFFER_START_INTERVAL == 0 && premiumOfferRestedLongEnough();
   }


   public final boolean isPremiumUser() {
      return premiumCache.isPremium();
   }

   public final boolean isRateUsClicked() {
      return pref.getBoolean("israteclicked", false);
   }

   public final void markPremiumOfferShown() {
      pref.edit().putLong(LAST_PREMIUM_OFFER_AT, System.currentTimeMillis()).apply();
   }

   /**
    * If no offer was ever marked, lastShownAt is 0, so the difference is the whole current epoch
    * time and this returns true. The threshold is 3 × 86,400,000 = 259,200,000 ms.
    */
   public final boolean premiumOfferRestedLongEnough() {
      long lastShownAt = pref.getLong(LAST_PREMIUM_OFFER_AT, 0L);
      return System.currentTimeMillis() - lastShownAt >= PREMIUM_OFFER_MIN_DAYS * DAY_MS;
   }

   public final void resetTTSCount() {
      Editor prefEditor = editor;
      prefEditor.putInt("total_tts_to_sa", 0);
      editor.apply();
   }

   public final void resetTTSSaveCount() {
      Editor prefEditor = editor;
      prefEditor.putInt("total_tts_saved", 0);
      editor.apply();
   }

   public final void resetTTSSaveCountToShowUpgradeDialog() {
      Editor prefEditor = editor;
      prefEditor.putInt("total_tts_saved_to_show_ud", 0);
      editor.apply();
   }

   public final void setRateUsClicked(boolean clicked) {
      Editor prefEditor = editor;
      String key = "israteclicked";
      prefEditor.putBoolean(key, clicked);
      editor.apply();
   }

   public final void setTTSSaveCountToShowUpgradeDialog(int count) {
      Editor prefEditor = editor;
      String key = "total_tts_saved_to_show_ud";
      prefEditor.putInt(key, count);
      editor.apply();
   }

   /**
    * Example: with the default threshold of 3, two recorded starts give false and three give true,
    * as long as the user is eligible for ads.
    */
   public final boolean shouldShowAds() {
      boolean eligible = this.premiumCache.isEligibleForAds();
      boolean show = false;
      if (!eligible) {
         return false;
      } else {
         int appStarts = getAppStartToShowAds();
         if (appStarts >= getMinStartCountToShowAds()) {
            show = true;
         }
         return show;
      }
   }

   public final boolean shouldShowBannerAds() {
      return premiumCache.isEligibleForAds();
   }

   /**
    * Combined check for full-screen (interstitial) ads.
    * Think of this as: "Can we show an interstitial now?"
    *
    * Returns:
     *   true  when the user is eligible for ads and either the TTS count or the saved TTS count has reached 10.
    */
   public final boolean shouldShowFullScreenAds() {
      if (!premiumCache.isEligibleForAds()) return false;
      // updateTTSCount wraps from 10 back to 0, so the first condition holds only while the stored
      // TTS count is exactly 10. The saved count only grows until resetTTSSaveCount clears it.
      return getTotalTTSCount() >= 10 || getTotalTTSSavedCount() >= 10;
   }

   /**
    * True once at least three saves have been counted since the last reset.
    */
   public final boolean shouldShowUpgradeDialog() {
      int count = getTTSSaveCountToShowUpgradeDialog();
       count = getTTSSaveCountToShowUpgradeDialog();
      return count > 2;
   }

   public final void updateSavedScreenVisitCount() {
      int count = pref.getInt("total_saved_screen_visit_to_show_ad", 0);
      // The visit count cycles 0, 1, 2, 0 across calls.
      count = count < 2 ? count + 1 : 0;
      editor.putInt("total_saved_screen_visit_to_show_ad", count);
      editor.apply();
   }

   public final void updateTTSCount() {
      int count = pref.getInt("total_tts_to_sa", 0);
      // The count cycles 0 through 10, and the call after 10 writes 0.
      if (count < 10) ++count; else count = 0;
      editor.putInt("total_tts_to_sa", count);
      editor.apply();
   }

   public final void updateTTSSaveCount() {
      Editor prefEditor = editor;
      String key = "total_tts_saved";
      // This count has no upper bound here and returns to 0 only through resetTTSSaveCount.
      int count = pref.getInt(key, 0) + 1;
      prefEditor.putInt(key, count);
      editor.apply();
   }

   /**
    * This count drives both shouldShowUpgradeDialog and getWaitingTimeForFreeUser.
    */
   public final void updateTTSSaveCountToShowUpgradeDialog() {
      String key = "total_tts_saved_to_show_ud";

      int count = pref.getInt(key, 0);
      ++count;
      editor.putInt(key, count);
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
