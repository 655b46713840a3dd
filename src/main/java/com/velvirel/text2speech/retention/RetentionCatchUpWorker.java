/*
 * Background job that fires overdue reminders itself, reading the same preferences as the boot
 * receiver. It checks the daily-pending reminder and then the next retention step, each on its
 * own. Each one fires with trigger "catch_up" only when it is more than two hours overdue and the
 * local hour is inside the window. Every path reports success.
 */
package com.velvirel.text2speech.retention;

import android.content.Context;

import java.util.Calendar;

import unnamed.ReminderScheduler;
import unnamed.RetentionSteps;
import androidx.work.ListenableWorker.Result;
import androidx.work.ListenableWorker.Result.Success;

/**
 * Catches up on reminders that are more than two hours overdue, but only
 * between 9:00 and 22:00.
 */
public final class RetentionCatchUpWorker extends androidx.work.Worker {
    
    public RetentionCatchUpWorker(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    androidx.work.WorkerParameters params) {
        super(context, params);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public final Result doWork() {
        Context applicationContext = getApplicationContext();
        // When reminders are disabled, the run ends at once without touching either reminder.
        if (!applicationContext.getApplicationContext().getSharedPreferences("speakit_retention_state", 0)
                .getBoolean("reminders_enabled", true)) {
            return new Success();
        }
        long dueAt = applicationContext.getApplicationContext().getSharedPreferences("speakit_daily_pending_reminder", 0)
                .getLong("due_at", 0L);
        // For example, a reminder due at 10:00 and checked at 12:30 is 2.5 hours overdue at hour
        // 12, so it fires; at 23:00 the hour check fails and nothing fires on that run. Calendar
        // uses the device's default time zone, and 22:00 itself already falls outside the window.
        if (dueAt > 0L && System.currentTimeMillis() - dueAt > 7200000L) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (9 <= hour && hour < 22) {
                ReminderScheduler.fireDailyPending(applicationContext, "catch_up");
            }
        }
        long lastOpenMs = applicationContext.getApplicationContext().getSharedPreferences("speakit_retention_state", 0)
                .getLong("last_open_ms", 0L);
        int nextStep = applicationContext.getApplicationContext().getSharedPreferences("speakit_retention_state", 0)
                .getInt("next_step", 0);
        Long stepDueAt;
        if (lastOpenMs != 0L && nextStep < 4) {
            // Uses the same due-time formula as the boot receiver: the step's delay in hours after
            // the last open. The value is null when no open is recorded or when all four steps are
            // past.
            stepDueAt = RetentionSteps.STEP_DELAY_HOURS[nextStep] * 3600000L + lastOpenMs;
        } else {
            stepDueAt = null;
        }
        if (stepDueAt != null) {
            if (System.currentTimeMillis() - stepDueAt > 7200000L) {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (9 <= hour && hour < 22) {
                    // next_step is read again here instead of reusing nextStep, so the step fired
                    // is whatever is stored at this moment.
                    ReminderScheduler.fireRetentionStep(applicationContext.getApplicationContext()
                            .getSharedPreferences("speakit_retention_state", 0)
                            .getInt("next_step", 0), applicationContext, "catch_up");
                }
            }
            return new Success();
        }
        return new Success();
    }
}
