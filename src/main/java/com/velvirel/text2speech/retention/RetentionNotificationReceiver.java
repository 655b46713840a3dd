/*
 * Routes reminder broadcasts by intent action. The stop action turns reminders off and clears both
 * scheduled and shown ones, the daily-pending action fires that reminder, and any other action
 * fires a retention step.
 */
package com.velvirel.text2speech.retention;

import unnamed.Analytics;
import kotlin.Pair;
import unnamed.NotificationHelper;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ReminderScheduler;
import unnamed.RetentionSteps;

/**
 * Handles: the "Stop reminders" action tapped on any reminder notification, and
 * every firing of SpeakIt's own alarms (daily-pending and retention steps).
 */
public final class RetentionNotificationReceiver extends android.content.BroadcastReceiver {
    
    public RetentionNotificationReceiver() {
        super();
    }
    
    @java.lang.Override()
    public final void onReceive(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.Nullable()
    android.content.Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.velvirel.text2speech.STOP_REMINDERS")) {
            // Storing false makes the boot receiver and the catch-up worker skip all later
            // rescheduling and firing.
            context.getApplicationContext().getSharedPreferences("speakit_retention_state", 0).edit()
                    .putBoolean("reminders_enabled", false).apply();
            Pair[] params = new Pair[1];
            params[0] = new Pair("enabled", Boolean.FALSE);
            Analytics.logEvent(context, "reminders_toggled", params);
            Analytics.setUserProperty(context, "reminders_on", String.valueOf(false));
            RetentionSteps.cancelAll(context);
            RetentionSteps.cancelAll(context);
            // Removes the shown reminder notification that has this id and no tag.
            new NotificationHelper(context).notificationManager.cancel(null, 88021);
            Analytics.logEvent(context, "reminders_stop_from_notif");
            return;
        }
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.velvirel.text2speech.DAILY_PENDING_REMINDER")) {
            ReminderScheduler.fireDailyPending(context, "alarm");
            return;
        }
        // Reached for any other action, including a null intent. The step comes from the
        // "retention_step" extra and defaults to 0 when the extra is absent or the intent is null.
        ReminderScheduler.fireRetentionStep(intent != null ? intent.getIntExtra("retention_step", 0) : 0, context, "alarm");
    }
}
