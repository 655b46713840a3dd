/*
 * Shows retention reminder notifications, with their timing kept in two preference files.
 * recordOpen resets the step chain and, while reminders are on, arms step 0 and the catch-up work
 * through RetentionSteps. When an alarm or the catch-up fires, fireRetentionStep and
 * fireDailyPending each re-read the stored state and return early if the reminder is no longer
 * due. Otherwise they post through notify, update their counters and arm the next alarm. Both read
 * the same reminders_enabled flag, so turning it off stops every kind of reminder.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.retention.RetentionNotificationReceiver;

import kotlin.Pair;

/**
 * Fires the retention reminders: the daily "text waiting" reminder (prefs
 * "speakit_daily_pending_reminder": due_at, sent_since_open) and the steps 0-3 (prefs
 * "speakit_retention_state": last_open_ms, next_step, reminders_enabled). Each shows notification
 * 88021, which opens the app and carries a "Stop reminders" action.
 */
public final class ReminderScheduler {
    /**
     * Both kinds of reminder use this one id, and notify also uses it as the request code of the
     * open and stop PendingIntents.
     */
    public static final int NOTIFICATION_ID = 88021;
    public static final String CHANNEL_ID = "retention_reminders";
    private static final long DAY_MS = 86400000L;
    /**
     * Lower bound for a follow-up step delay. When a step's due time has already passed, the step
     * is armed 3 minutes (180000 ms) from now instead of at a past time.
     */
    private static final long MIN_DELAY_MS = 180000L;
    /**
     * Cap on sent_since_open. The send that brings the counter to 7 clears due_at instead of
     * arming another day.
     */
    private static final int MAX_SENDS_SINCE_OPEN = 7;

    private ReminderScheduler() {
    }

    /** Records an app open (last_open_ms, next_step 0) and, with reminders on, arms step 0 and the catch-up. */
    public static void recordOpen(Context context) {
        // Setting next_step back to 0 means fireRetentionStep accepts only step 0 next, so a later
        // step alarm armed before this open finds a mismatch and returns.
        statePrefs(context).edit().putLong("last_open_ms", System.currentTimeMillis()).putInt("next_step", 0).apply();
        if (remindersEnabled(context)) {
            // Step 0 is due 24 h × 3600000 = 86400000 ms after this open.
            RetentionSteps.scheduleStep(context, 0, RetentionSteps.STEP_DELAY_HOURS[0] * 3600000L);
            RetentionSteps.scheduleCatchUp(context);
        }
    }

    public static void scheduleDailyPending(Context context, long atMs) {
        // due_at is stored before the alarm is set because fireDailyPending treats due_at <= 0 as
        // nothing scheduled and shows nothing.
        dailyPrefs(context).edit().putLong("due_at", atMs).apply();
        RetentionSteps.setAlarm(context, atMs, RetentionSteps.dailyPendingIntent(context));
    }

    public static void fireDailyPending(Context context, String trigger) {
        SharedPreferences daily = dailyPrefs(context);
        int sent = daily.getInt("sent_since_open", 0);
        // Returns when reminders are off, when nothing is scheduled, or when the cap is reached.
        // Example: with sent at 6 the reminder shows, the counter becomes 7, and the else branch
        // clears due_at.
        if (!remindersEnabled(context) || daily.getLong("due_at", 0L) <= 0L || sent >= MAX_SENDS_SINCE_OPEN) {
            return;
        }
        notify(context, R.string.retention_daily_title, R.string.retention_daily_text);
        daily.edit().putInt("sent_since_open", sent + 1).apply();
        // Each send schedules the next one a full day (86400000 ms) from now, not from the
        // previous due time.
        if (sent + 1 < MAX_SENDS_SINCE_OPEN) {
            scheduleDailyPending(context, System.currentTimeMillis() + DAY_MS);
        } else {
            daily.edit().putLong("due_at", 0L).apply();
        }
        Analytics.logEvent(context, "reminder_daily_pending_shown", new Pair("trigger", trigger));
    }

    /** Shows step {@code step} if it is the one due, then arms the next step. */
    public static void fireRetentionStep(int step, Context context, String trigger) {
        SharedPreferences state = statePrefs(context);
        // A step is shown only when it equals the stored next_step, so a second firing of the same
        // step (alarm and catch-up) finds next_step already advanced and returns. Steps past the
        // table are ignored.
        if (!remindersEnabled(context) || step != state.getInt("next_step", 0) || step >= RetentionSteps.STEP_DELAY_HOURS.length) {
            return;
        }
        notify(context, R.string.retention_step_title, R.string.retention_step_text);
        int next = step + 1;
        // next_step is advanced before the next alarm is armed, so a repeat of this step is
        // rejected from here on.
        state.edit().putInt("next_step", next).apply();
        long lastOpenMs = state.getLong("last_open_ms", 0L);
        // A last_open_ms of 0 means no open has been recorded, so no follow-up is timed. Step 3
        // has no successor.
        if (next < RetentionSteps.STEP_DELAY_HOURS.length && lastOpenMs != 0L) {
            // The delay is measured from the last open, not from now. Example: open at T and step
            // 0 fires at T+24h, so step 1 gets 72h + T − (T+24h) = 48h. If step 0 fires at T+80h
            // instead, the delay is negative and is raised to MIN_DELAY_MS.
            long delayMs = RetentionSteps.STEP_DELAY_HOURS[next] * 3600000L + lastOpenMs - System.currentTimeMillis();
            RetentionSteps.scheduleStep(context, next, Math.max(delayMs, MIN_DELAY_MS));
        }
        Analytics.logEvent(context, "reminder_step_shown", new Pair("step", step), new Pair("trigger", trigger));
    }

    private static void notify(Context context, int titleRes, int textRes) {
        NotificationHelper helper = new NotificationHelper(context);
        helper.createChannel(CHANNEL_ID, context.getString(R.string.retention_channel_name));
        // The launch intent can be null, in which case the notification has no content intent and
        // tapping it only dismisses it.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent openPending = open == null ? null : PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The stop action is a broadcast to RetentionNotificationReceiver. It shares the request
        // code with the open intent, but getActivity and getBroadcast keep separate
        // PendingIntents.
        Intent stop = new Intent(context, RetentionNotificationReceiver.class).setAction("com.velvirel.text2speech.STOP_REMINDERS");
        PendingIntent stopPending = PendingIntent.getBroadcast(context, NOTIFICATION_ID, stop,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_tts)
                .setContentTitle(context.getString(titleRes))
                .setContentText(context.getString(textRes))
                .setContentIntent(openPending)
                .setAutoCancel(true)
                .addAction(R.drawable.stop_white, context.getString(R.string.retention_stop_reminders), stopPending);
        helper.notify(NOTIFICATION_ID, builder.build());
    }

    private static boolean remindersEnabled(Context context) {
        // Reminders count as on until something writes reminders_enabled as false.
        return statePrefs(context).getBoolean("reminders_enabled", true);
    }

    private static SharedPreferences statePrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The application context gives the same preference file
        // whatever context is passed.
        return context.getApplicationContext().getSharedPreferences("speakit_retention_state", 0);
    }

    private static SharedPreferences dailyPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("speakit_daily_pending_reminder", 0);
    }
}
