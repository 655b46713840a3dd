/*
 * After a reboot or an app update, re-arms reminders from state kept in SharedPreferences, as long
 * as reminders are still enabled. A pending daily reminder is rescheduled at its saved due time.
 * The next retention step is rescheduled relative to the last app open, and an analytics event
 * then records the re-arm.
 */
package com.velvirel.text2speech.retention;

import unnamed.Analytics;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ReminderScheduler;
import unnamed.RetentionSteps;

/** Re-arms reminders after reboot / app update. */
public final class RetentionBootReceiver extends android.content.BroadcastReceiver {
    
    public RetentionBootReceiver() {
        super();
    }
    
    @java.lang.Override()
    public final void onReceive(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.Nullable()
    android.content.Intent intent) {
        // Other actions are ignored, and so is everything when "reminders_enabled" is false; that
        // flag defaults to true when it was never written.
        if ((Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.BOOT_COMPLETED")
                || Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.MY_PACKAGE_REPLACED"))
                && context.getApplicationContext().getSharedPreferences("speakit_retention_state", 0)
                .getBoolean("reminders_enabled", true)) {
            long dueAt = context.getApplicationContext().getSharedPreferences("speakit_daily_pending_reminder", 0)
                    .getLong("due_at", 0L);
            long fallbackDelayMs = 180000L;
            // Skipped when no due time is stored, or when 7 or more reminders have been sent since
            // the last open. A due time that passed while the device was off moves to 3 minutes
            // from now.
            if (dueAt > 0L) {
                if (context.getApplicationContext().getSharedPreferences("speakit_daily_pending_reminder", 0)
                        .getInt("sent_since_open", 0) < 7) {
                    ReminderScheduler.scheduleDailyPending(context, Math.max(dueAt, System.currentTimeMillis() + 180000L));
                }
            }
            long lastOpenMs = context.getApplicationContext().getSharedPreferences("speakit_retention_state", 0)
                    .getLong("last_open_ms", 0L);
            int nextStep = context.getApplicationContext().getSharedPreferences("speakit_retention_state", 0)
                    .getInt("next_step", 0);
            // Only steps 0..3 qualify; a value of 4 or more means no step is left to arm.
            if (lastOpenMs != 0L && nextStep < 4) {
                // The due time is the step's delay after the last open. For example, a 24-hour
                // step with the last open 30 hours ago gives -6 hours, so the 3-minute fallback is
                // used instead of a time in the past.
                long delayMs = RetentionSteps.STEP_DELAY_HOURS[nextStep] * 3600000L + lastOpenMs - System.currentTimeMillis();
                RetentionSteps.scheduleStep(context, nextStep, delayMs > 0L ? delayMs : fallbackDelayMs);
                RetentionSteps.scheduleCatchUp(context);
                Pair[] params = new Pair[2];
                params[0] = new Pair("step", Integer.valueOf(nextStep));
                params[1] = new Pair("trigger", "boot_or_update");
                Analytics.logEvent(context, "reminders_rescheduled", params);
            }
        }
    }
}
