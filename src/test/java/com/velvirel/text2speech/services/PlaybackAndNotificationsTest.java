/*
 * Drives the read-aloud service, the push service and the reminder chain through Robolectric
 * shadows, delivering the Intents the system would. Playback tests put a session into the
 * service's static pendingSessions map, build the service, complete the engine's init by hand and
 * then send action Intents carrying the session id. The reminder test launches the splash screen,
 * then replays boot, alarm and notification-action broadcasts in order, reading the retention
 * preferences, scheduled alarms and unique work after each. The main looper is idled after each
 * step so posted callbacks run before the assertions.
 */
package com.velvirel.text2speech.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.home.HomeActivity;
import com.velvirel.text2speech.ui.splash.SplashActivity;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.PendingSession;
import unnamed.PlaybackStatus;
import unnamed.PremiumCache;
import unnamed.Utterance;

/** The read-aloud service, the cross-promo push service and the retention reminders, as the system runs them. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackAndNotificationsTest {
    /**
     * Two sentences in one utterance, so the spoken text can be compared whole.
     */
    private static final String TEXT = "Hello there. This is the scanned page.";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Marks US English as available on the shadow engine, matching the en_US locale of the
        // utterances.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    /**
     * The session goes into the static map under its id before the service exists, and init
     * completes before PLAY_TEXT, so the play command arrives with both a stored session and an
     * initialised engine.
     */
    private TtsPlaybackService startSession(String id, boolean requiresPremium) {
        TtsPlaybackService.pendingSessions.put(id, new PendingSession(
                Arrays.asList(new Utterance(TEXT, "en_US", null, 1f, 1f)), HomeActivity.class, null, requiresPremium));
        TtsPlaybackService service = Robolectric.buildService(TtsPlaybackService.class).create().get();
        // Calls the engine's init listener with SUCCESS directly, so the engine counts as ready
        // before any command is sent.
        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        send(service, "PLAY_TEXT", id);
        return service;
    }

    private static void send(TtsPlaybackService service, String action, String sessionId) {
        // Each action is the package name plus the short action name, with the session id as an
        // extra, and it goes straight to onStartCommand with start id 1.
        Intent intent = new Intent(service, TtsPlaybackService.class)
                .setAction("com.velvirel.text2speech." + action).putExtra("session_id", sessionId);
        service.onStartCommand(intent, 0, 1);
    }

    @Test
    public void playPauseResumeAndStopASession() {
        TtsPlaybackService service = startSession("s1", false);
        assertEquals(TEXT, shadowOf(service.tts).getLastSpokenText());
        assertEquals(PlaybackStatus.PLAYING, service.playbackStatus);
        send(service, "PAUSE_TEXT", "other");       // a control for another session is dropped
        assertEquals(PlaybackStatus.PLAYING, service.playbackStatus);
        send(service, "PAUSE_TEXT", "s1");
        assertEquals(PlaybackStatus.PAUSED, service.playbackStatus);
        // Pausing stops the engine instead of leaving it speaking, and resuming speaks the text
        // again, which is why two spoken texts are recorded.
        assertTrue(shadowOf(service.tts).isStopped());
        send(service, "RESUME_TEXT", "s1");
        assertEquals(PlaybackStatus.PLAYING, service.playbackStatus);
        assertEquals(2, shadowOf(service.tts).getSpokenTextList().size());
        ShadowLooper.idleMainLooper();                 // the engine finishes the text
        // Completion is read from the static stateHolder, not from the service's playbackStatus
        // field.
        assertEquals(PlaybackStatus.COMPLETED, TtsPlaybackService.stateHolder.getValue().status);
        send(service, "STOP_TEXT", "s1");
        assertEquals(PlaybackStatus.IDLE, service.playbackStatus);
        // STOP_TEXT both resets the status to IDLE and makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void premiumSessionIsRefusedWhenSignedOutAndUnpaid() {
        // With no premium flag stored, a session that requires premium speaks nothing, stays IDLE
        // and ends the service.
        TtsPlaybackService refused = startSession("p1", true);
        assertNull(shadowOf(refused.tts).getLastSpokenText());
        assertEquals(PlaybackStatus.IDLE, refused.playbackStatus);
        assertTrue(shadowOf(refused).isStoppedBySelf());

        new PremiumCache(app).setPremium(true);        // the test's own call
        TtsPlaybackService paid = startSession("p2", true);
        assertEquals(TEXT, shadowOf(paid.tts).getLastSpokenText());
    }

    @Test
    public void crossPromoMessageBecomesANotificationThatOpensTheStore() {
        CrossPromoFirebaseMessagingService service =
                Robolectric.buildService(CrossPromoFirebaseMessagingService.class).create().get();
        // The push arrives as the receive Intent the messaging service handles, with title, body
        // and app_id extras; handleIntent processes it as a delivered message.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Try our reader").putExtra("body", "It reads books aloud.")
                .putExtra("app_id", "com.example.reader");
        service.handleIntent(push);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Try our reader", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("It reads books aloud.", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        // Tapping the notification opens a VIEW Intent on a store page whose address ends with
        // details?id= followed by the app_id extra.
        assertTrue(opens.getDataString(), opens.getDataString().endsWith("details?id=com.example.reader"));

        // A second message with a title but no body.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "No body"));
        assertEquals("a message without a body is dropped", 1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void launcherOpenArmsTheFirstReminderWhichBootRearmsFiresAndCanBeStopped() throws Exception {
        // The manifest's startup provider sets up WorkManager as the system does when the app starts.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.velvirel.text2speech.androidx-startup");
        // The package manager's launch Intent opens the splash screen the way the launcher does.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        ShadowLooper.idleMainLooper();
        // Opening the app stores the open time in last_open_ms, checked to within 5 s of now.
        long lastOpen = app.getSharedPreferences("speakit_retention_state", 0).getLong("last_open_ms", 0L);
        assertEquals(System.currentTimeMillis(), lastOpen, 5000);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The first reminder is due 24 h after the stored open, within 1 s, and one catch-up work
        // entry exists under its unique name.
        assertEquals(lastOpen + 24 * 3600_000L, alarms.peekNextScheduledAlarm().getTriggerAtMs(), 1000);
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("retention_catch_up").get().size());

        // A reboot loses the alarm; BOOT_COMPLETED arms step 0 again.
        app.getSystemService(AlarmManager.class).cancel(alarms.peekNextScheduledAlarm().operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The re-armed alarm is timed from the stored open, not from the boot, so it lands on the
        // same 24 h mark.
        assertEquals(lastOpen + 24 * 3600_000L, alarm.getTriggerAtMs(), 1000);

        // The alarm goes off: reminder step 0 is shown and step 1 is armed.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        ShadowLooper.idleMainLooper();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Reminders are posted under notification id 88021.
        Notification reminder = shadowOf(manager).getNotification(88021);
        assertEquals(app.getString(R.string.retention_step_title), reminder.extras.getString(Notification.EXTRA_TITLE));
        // The step counter in preferences becomes 1, and the next alarm is timed from the original
        // open, 72 h after it, not from the moment the alarm fired.
        assertEquals(1, app.getSharedPreferences("speakit_retention_state", 0).getInt("next_step", 0));
        assertTrue("step 1 armed 72 h after the open", alarms.getScheduledAlarms().stream()
                .anyMatch(a -> Math.abs(a.getTriggerAtMs() - lastOpen - 72 * 3600_000L) < 1000));

        // "Stop reminders" on the notification turns them off, removes it and cancels every alarm
        // and the catch-up work; a later open arms none again.
        app.sendBroadcast(shadowOf(reminder.actions[0].actionIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        assertFalse(app.getSharedPreferences("speakit_retention_state", 0).getBoolean("reminders_enabled", true));
        assertNull(shadowOf(manager).getNotification(88021));
        // After stopping, a new launch schedules no alarm, and the catch-up work is in a finished
        // state.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("retention_catch_up").get().get(0).getState().isFinished());
    }
}
