package startup

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate

/**
 * Runs before an activity's super.onCreate: applies the stored app theme ("app_theme": 1 light,
 * 2 dark, 3 system), so a screen opened without the splash (e.g. from a notification) shows it too.
 */
object ActivityStartHook {
    @JvmStatic
    fun onCreate(activity: Activity) {
        when (activity.getSharedPreferences("rateus_popup", 0).getInt("app_theme", 3)) {
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            3 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
