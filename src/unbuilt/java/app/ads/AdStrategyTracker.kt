/*
 * Decides whether ads and an upgrade dialog should appear, using counters in the show_ad
 * preferences, a paid flag in iap_track, and two thresholds read through a() on the remoteConfig
 * field fetched via g_2 at construction. shouldShowAds combines a launch count with whole days
 * since a stored first launch. The two upgrade-dialog methods share the total_tts_saved_to_show_ud
 * count, and the delay method may reset it.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.util.concurrent.TimeUnit
import app.di2.g_2
import xc.a_2
import xc.h_2

class AdStrategyTracker(context: Context) {
    private val showAdPrefs: SharedPreferences =
        context.getSharedPreferences("show_ad", Context.MODE_PRIVATE)
    private val showAdEditor = showAdPrefs.edit()
    private val remoteConfig: a_2 =
        (g_2.c().b(h_2::class.java) as h_2).a()
    private val iapPrefs: SharedPreferences =
        context.getSharedPreferences("iap_track", Context.MODE_PRIVATE)

    /**
     * Paid users never see ads; otherwise the launch count and the elapsed days must both strictly
     * exceed their thresholds.
     */
    fun shouldShowAds(): Boolean {
        if (iapPrefs.getBoolean("ispaiduser", false)) return false

        val startCount = showAdPrefs.getInt("start_count_to_show_ads", 0)

        var startDay = showAdPrefs.getLong("first_launch_date", 0)
        // A missing date is saved as now and the day count becomes 0; a stored 0 is treated the
        // same but is not overwritten.
        if (startDay == 0L) {
            if (!showAdPrefs.contains("first_launch_date")) {
                val firstLaunchMillis = System.currentTimeMillis()
                showAdPrefs.edit().putLong("first_launch_date", firstLaunchMillis).apply()
            }
            startDay = System.currentTimeMillis()
        }

        val millisDiff = System.currentTimeMillis() - startDay
        // toDays truncates, so 47 hours counts as 1 day.
        val dayCount = TimeUnit.MILLISECONDS.toDays(millisDiff)

        val maxStartCount = remoteConfig.a("app_open_count_for_ads")
        val maxDayCount = remoteConfig.a("day_count_for_ads")

        val startExceed = startCount > maxStartCount
        val dayCountExceed = dayCount > maxDayCount
        val currentDay = System.currentTimeMillis()

        Log.e(
            "AdStrategyTrackingTask",
            "shouldShowAds: startCount : $startCount, dayCount : $dayCount," +
                " startDay : $startDay, currentDay : $currentDay," +
                " startExceed : $startExceed, dayCountExceed : $dayCountExceed"
        )

        return startExceed && dayCountExceed
    }

    /**
     * Adds 30 s per save beyond 2, so a count of 5 gives 90000 ms; counts above 12 are reset to 3
     * and give 30000 ms.
     */
    fun getUpgradeDialogDelay(): Long {
        val savedCount = showAdPrefs.getInt("total_tts_saved_to_show_ud", 0)
        if (savedCount > 2) {
            val extraSaves = savedCount - 2
            if (extraSaves <= 10) {
                return extraSaves * 30000L
            }
            showAdEditor.putInt("total_tts_saved_to_show_ud", 3)
            // commit writes synchronously, so the reset is stored before the method returns.
            showAdEditor.commit()
            return 30000L
        }
        return 0L
    }

    fun shouldShowUpgradeDialog(): Boolean {
        val savedCount = showAdPrefs.getInt("total_tts_saved_to_show_ud", 0)
        Log.e(
            "AdStrategyTrackingTask",
            "shouldShowUpgradeDialog: TotalSave : $savedCount MaxSaveLimit : 2"
        )
        return savedCount > 2
    }
}
