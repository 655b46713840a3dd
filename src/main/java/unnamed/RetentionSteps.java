package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.velvirel.text2speech.retention.RetentionCatchUpWorker;
import com.velvirel.text2speech.retention.RetentionNotificationReceiver;

import java.util.concurrent.TimeUnit;

/**
 * The retention reminder steps 0-3 (each due a fixed number of hours after the last app open),
 * their alarms, and the WorkManager catch-up that fires the ones an alarm missed.
 */
public final class RetentionSteps {
    /** Hours after the last open at which steps 0, 1, 2 and 3 are due. */
    public static final long[] STEP_DELAY_HOURS = {24L, 72L, 168L, 336L};
    public static final String CATCH_UP_WORK = "retention_catch_up";
    public static final String ACTION_DAILY_PENDING = "com.velvirel.text2speech.DAILY_PENDING_REMINDER";
    private static final int STEP_REQUEST_CODE = 88100;
    private static final int DAILY_REQUEST_CODE = 88200;

    private RetentionSteps() {
    }

    public static void scheduleStep(Context context, int step, long delayMs) {
        setAlarm(context, System.currentTimeMillis() + delayMs, stepIntent(context, step));
    }

    /** Checks every few hours for reminders more than two hours overdue (RetentionCatchUpWorker). */
    public static void scheduleCatchUp(Context context) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(RetentionCatchUpWorker.class, 3, TimeUnit.HOURS).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(CATCH_UP_WORK, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /** Cancels every step alarm, the daily-pending alarm and the catch-up work. */
    public static void cancelAll(Context context) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        for (int step = 0; step < STEP_DELAY_HOURS.length; step++) {
            alarmManager.cancel(stepIntent(context, step));
        }
        alarmManager.cancel(dailyPendingIntent(context));
        WorkManager.getInstance(context).cancelUniqueWork(CATCH_UP_WORK);
    }

    static PendingIntent stepIntent(Context context, int step) {
        Intent intent = new Intent(context, RetentionNotificationReceiver.class).putExtra("retention_step", step);
        return PendingIntent.getBroadcast(context, STEP_REQUEST_CODE + step, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static PendingIntent dailyPendingIntent(Context context) {
        Intent intent = new Intent(context, RetentionNotificationReceiver.class).setAction(ACTION_DAILY_PENDING);
        return PendingIntent.getBroadcast(context, DAILY_REQUEST_CODE, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static void setAlarm(Context context, long atMs, PendingIntent operation) {
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, atMs, operation);
    }
}
