/*
 * Reads queued text items aloud from a foreground service using the platform TextToSpeech engine,
 * and publishes progress through a static state flow. A client stores a PendingSession in
 * pendingSessions and then sends a PLAY intent carrying its id. onStartCommand consumes that
 * session and loads item 0 with loadCurrentItem. It calls speakNextChunk at once if the engine is
 * ready, otherwise onInit does so later. speakNextChunk applies language, voice, pitch and rate,
 * then cuts a chunk starting at charOffset and speaks it under a fresh utteranceId; once
 * charOffset reaches the end of the text, playNextItem advances or completes. Failed requests go
 * through retrySpeech and handleTtsFailure, and status changes are pushed with publishProgress.
 */
package com.velvirel.text2speech.services;

import static unnamed.PlaybackStatus.COMPLETED;
import static unnamed.PlaybackStatus.ERROR;
import static unnamed.PlaybackStatus.IDLE;
import static unnamed.PlaybackStatus.PAUSED;
import static unnamed.PlaybackStatus.PLAYING;
import static unnamed.PlaybackStatus.STARTING;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import androidx.core.app.NotificationCompat;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.home.HomeActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PlaybackState;
import unnamed.PremiumCache;
import unnamed.Utterance;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import unnamed.NotificationHelper;
import unnamed.TextNormalizer;
import unnamed.ProgressListener;
import unnamed.PendingSession;
import unnamed.PlaybackStatus;
import unnamed.TtsUtils;

/**
 * Foreground service that reads queued text aloud with the device's TextToSpeech engine,
 * one chunk at a time: the next chunk is only spoken after the current one has finished.
 */
public final class TtsPlaybackService extends Service implements TextToSpeech.OnInitListener {

    /**
     * Intent actions handled by onStartCommand. Only PLAY bypasses the session-id check there.
     */
    private static final String ACTION_PLAY = "com.velvirel.text2speech.PLAY_TEXT";
    private static final String ACTION_PAUSE = "com.velvirel.text2speech.PAUSE_TEXT";
    private static final String ACTION_RESUME = "com.velvirel.text2speech.RESUME_TEXT";
    private static final String ACTION_STOP = "com.velvirel.text2speech.STOP_TEXT";
    /**
     * Extra naming the session an intent refers to; PLAY uses it to look up pendingSessions.
     */
    private static final String EXTRA_SESSION_ID = "session_id";
    private static final String TTS_CHANNEL_ID = "tts_playback";
    private static final int NOTIFICATION_ID = 4102;
    /**
     * Default upper bound on characters per speak() call; retrySpeech can lower the session's
     * chunkSize to 1000.
     */
    private static final int TTS_CHUNK_SIZE = 3800;
    private static final String PREFS_NAME = "iap_cache_pref";

    /** Sessions handed over by clients before they start the service, keyed by session id. */
    public static final ConcurrentHashMap<String, PendingSession> pendingSessions = new ConcurrentHashMap<>();

    // Engine state
    public TextToSpeech tts;
    /**
     * Set only by a successful onInit and cleared in onDestroy; speak and stop calls are gated on
     * it.
     */
    public boolean ttsReady;

    // Document / segment queue state
    public List<Utterance> utterances = Collections.emptyList();
    /**
     * Index into utterances of the item being read; publishProgress reports it to observers.
     */
    public int currentIndex;
    /**
     * Text of the current item; charOffset, segmentStart and segmentEnd are positions in this
     * string.
     */
    public String text = "";

    // Per-segment cached settings, re-applied to `tts` only when any of them changes.
    public String language = "";
    /**
     * Voice name requested by the current item; null means no specific voice is selected.
     */
    public String voiceName;
    public float pitch = 1f;
    public float speechRate = 1f;
    /**
     * Set by retrySpeech to stop applying voiceName. It is reset only on PLAY, so it carries over
     * to later items in the same session.
     */
    public boolean usingDefaultVoice;
    /**
     * Settings last applied to the engine, in the same format as the key built in speakNextChunk.
     * Setting it to null forces the next chunk to reapply everything.
     */
    public String lastSettingsKey;

    /**
     * Position in text where the next chunk starts. speakNextChunk treats a value at or past
     * text.length() as the end of the item.
     */
    public int charOffset;

    // Current-chunk bookkeeping (one live utterance at a time)
    public String utteranceId = "";

    /**
     * Drives which controls act: PAUSE needs PLAYING or STARTING, RESUME needs PAUSED, and
     * retrySpeech returns early in any other state.
     */
    public PlaybackStatus playbackStatus = IDLE;

    // Bounds of the chunk being spoken
    public int segmentEnd;
    /**
     * segmentStart always equals charOffset at the time the chunk is cut, and segmentEnd is the
     * exclusive end that the splitting logic picks.
     */
    public int segmentStart;

    /**
     * Session currently owned by the service; non-PLAY intents naming a different session are
     * ignored.
     */
    public String sessionId = "";

    /** The Activity opened when the notification is tapped. */
    public Class<?> activityClass = HomeActivity.class;

    /** Intent whose extras are forwarded on that tap. */
    public Intent launchIntent;

    /** Whether the current session needs premium access. */
    public boolean requiresPremium;

    /**
     * Main-thread handler for the delayed engine re-creation and speech retries; onDestroy drops
     * anything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Maximum characters per utterance; lowered once when retrying. */
    public int chunkSize = TTS_CHUNK_SIZE;

    /** Number of speak() retries spent in this session. */
    public int retryCount;

    /** Whether engine initialization has already been retried. */
    public boolean initRetried;

    /**
     * Static, so the last published state outlives the service instance and can be read by
     * observers that are not bound to it. The alias refers to the same flow object.
     */
    public static final MutableStateFlow<PlaybackState> stateHolder;
    public static final MutableStateFlow<PlaybackState> stateHolderAlias;

    static {
        // Initial state: IDLE, empty session, zero offsets and index, and an empty activity name.
        PlaybackState initialState = new PlaybackState(IDLE, "", 0, 0, 0, "");
        stateHolder = StateFlowKt.MutableStateFlow(initialState);
        stateHolderAlias = stateHolder;
    }

    /**
     * Free-text reason for the latest failure, passed to TtsUtils.reportFailure by
     * handleTtsFailure; PLAY resets it to "none".
     */
    public String statusMessage = "none";
    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public final void onCreate() {
        // The channel must exist before any notification is posted on Android 8 and later;
        // re-creating an existing channel has no effect.
        super.onCreate();
        // Notification channel for the foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    TTS_CHANNEL_ID, "Text playback", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        // Engine initialization is asynchronous; onInit reports the result.
        tts = new TextToSpeech(this, this);
    }

    /**
     * Started-only service: binding is not supported, so clients communicate through intents and
     * the static state flow.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Ignore controls meant for another session; play requests are always handled.
        String intentSession = intent != null ? intent.getStringExtra(EXTRA_SESSION_ID) : null;
        // Controls without a session extra, such as the notification's own pause and stop buttons,
        // fall through and act on the current session.
        if (!Intrinsics.areEqual(intent != null ? intent.getAction() : null, ACTION_PLAY)
                && intentSession != null && !intentSession.equals(sessionId)) {
            // START_NOT_STICKY means the system will not restart the service with a null intent
            // after killing it.
            return START_NOT_STICKY;
        }

        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return START_NOT_STICKY;
        }

        switch (action) {
            // A service started with startForegroundService must call startForeground promptly, so
            // a placeholder notification is posted before any session lookup or premium check.
            case ACTION_PLAY -> {
                // Go foreground right away with a placeholder notification.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, TTS_CHANNEL_ID);
                builder.setSmallIcon(R.drawable.ic_notification_tts);
                builder.setContentTitle("Reading text aloud");
                builder.setContentText("Starting");
                builder.setOnlyAlertOnce(true);
                builder.setOngoing(true);
                Notification ghost = builder.build();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    NotificationHelper.startForeground(this, ghost);
                } else {
                    startForeground(NOTIFICATION_ID, ghost);
                }
                String playSessionId = intent.getStringExtra(EXTRA_SESSION_ID);
                if (playSessionId == null) {
                    playSessionId = "";
                }
                // remove consumes the session, so the same id cannot start playback twice. If
                // there is no session, the placeholder is withdrawn and only this start request is
                // stopped.
                PendingSession session = pendingSessions.remove(playSessionId);
                if (session == null) {
                    stopForeground(Service.STOP_FOREGROUND_REMOVE);
                    stopSelf(startId);
                    return START_NOT_STICKY;
                }

                // Re-check premium access before playback starts.
                boolean premiumSession = session.requiresPremium;
                // Access is granted by either a cached premium_user flag, or a signed-in user
                // whose coin_pack_valid_until_<uid> timestamp is still in the future. With no
                // user, or an expired or missing timestamp (which defaults to 0), playback stops.
                if (premiumSession) {
                    SharedPreferences preferences = new PremiumCache(this).preferences;
                    if (!preferences.getBoolean("premium_user", false)) {
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        if (user == null) {
                            stopPlayback();
                            return START_NOT_STICKY;
                        }
                        String uid = user.getUid();
                        if (uid == null || preferences.getLong("coin_pack_valid_until_".concat(uid), 0L)
                                <= System.currentTimeMillis()) {
                            stopPlayback();
                            return START_NOT_STICKY;
                        }
                    }
                }
                // Flushes any speech left over from a previous session before the new one replaces
                // its state.
                if (tts != null) tts.stop();

                // Fresh playback state for the new session.
                lastSettingsKey = null;
                usingDefaultVoice = false;
                chunkSize = TTS_CHUNK_SIZE;
                retryCount = 0;
                statusMessage = "none";

                utterances = session.utterances;
                currentIndex = 0;
                activityClass = session.activityClass;
                launchIntent = session.launchIntent;
                requiresPremium = premiumSession;
                sessionId = playSessionId;
                // Needs currentIndex already set to 0, because loadCurrentItem reads utterances at
                // that index.
                loadCurrentItem();
                charOffset = 0;
                utteranceId = "";
                playbackStatus = STARTING;
                publishProgress(0, 0);
                showNotification();
                // If the engine is not ready yet, the STARTING status set above makes onInit start
                // speaking once initialization succeeds.
                if (ttsReady) speakNextChunk();
                return START_NOT_STICKY;
            }
            // Pausing stops the engine but keeps charOffset, so resume restarts from that
            // position. The cleared utteranceId no longer matches the stopped utterance.
            case ACTION_PAUSE -> {
                if (utterances.isEmpty()) {
                    stopSelf();
                    return START_NOT_STICKY;
                }
                // Any other status, such as PAUSED, IDLE, COMPLETED or ERROR, makes a pause
                // request a no-op.
                if (playbackStatus != PLAYING && playbackStatus != STARTING) {
                    return START_NOT_STICKY;
                }
                playbackStatus = PAUSED;
                utteranceId = "";
                if (ttsReady) {
                    try {
                        if (tts != null) tts.stop();
                    } catch (Throwable ignored) {
                    }
                }
                publishProgress(charOffset, charOffset);
                showNotification();
            }
            // Only a paused session can resume. STARTING is set before speaking so that onInit
            // also resumes it if the engine is not ready.
            case ACTION_RESUME -> {
                if (utterances.isEmpty()) {
                    // Nothing queued in this process.
                    stopSelf();
                    return START_NOT_STICKY;
                }
                if (playbackStatus != PAUSED) return START_NOT_STICKY;
                playbackStatus = STARTING;
                publishProgress(charOffset, charOffset);
                // When the engine is not ready, only the notification is refreshed; onInit will
                // call speakNextChunk because the status is STARTING.
                if (ttsReady) {
                    speakNextChunk();
                } else {
                    showNotification();
                }
            }
            case ACTION_STOP -> {
                stopPlayback();
            }
            default -> {
            }
        }
        return START_NOT_STICKY;
    }

    /** Stops playback when the task is removed, unless the user has premium access. */
    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Uses the same premium test as PLAY. Users without access lose playback when the app's
        // task is swiped away, while premium users keep listening.
        SharedPreferences preferences = new PremiumCache(this).preferences;
        if (!preferences.getBoolean("premium_user", false)) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                String uid = user.getUid();
                if (uid == null || preferences.getLong("coin_pack_valid_until_".concat(uid), 0L)
                        <= System.currentTimeMillis()) {
                    stopPlayback();
                }
            } else {
                stopPlayback();
            }
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public final void onDestroy() {
        // Cancels pending delayed re-creation and retry callbacks so they cannot run against a
        // destroyed service.
        mainHandler.removeCallbacksAndMessages(null);
        // Release the engine off the main thread.
        final TextToSpeech toClose = tts;
        tts = null;
        ttsReady = false;
        if (toClose != null) {
            new Thread(toClose::shutdown).start();
        }
        // An active session is reported as IDLE so observers do not keep showing playback from a
        // service that no longer exists; COMPLETED and ERROR are left as published.
        switch (playbackStatus) {
            case PLAYING:
            case PAUSED:
            case STARTING:
                playbackStatus = IDLE;
                publishProgress(charOffset, charOffset);
        }
        super.onDestroy();
    }

    // ── TextToSpeech.OnInitListener ───────────────────────────────────────────

    @Override
    public final void onInit(int status) {
        // The first failure shuts down the failed engine and builds a new one after 800 ms. The
        // new engine reports back to this same method, and a second failure is final.
        if (status != TextToSpeech.SUCCESS) {
            // Retry engine creation once after a failed init.
            if (!initRetried) {
                initRetried = true;
                try {
                    if (tts != null) tts.shutdown();
                } catch (Throwable ignored) {
                }
                // Only tts is replaced here; ttsReady stays false until the new engine's onInit
                // succeeds.
                mainHandler.postDelayed(() -> tts = new TextToSpeech(this, this), 800L);
                return;
            }
            statusMessage = "init status " + status;
            handleTtsFailure();
            return;
        }
        ttsReady = true;
        if (tts != null) {
            // Routes speech through the media stream and marks it as speech content.
            tts.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
        }
        if (tts != null) {
            // The listener receives this service so that its callbacks can act on the playback
            // state kept here.
            tts.setOnUtteranceProgressListener(new ProgressListener(this));
        }
        // Start speaking if playback was requested before the engine was ready.
        if (playbackStatus == STARTING) speakNextChunk();
    }

    // ── Chunked speak + completion chain ──────────────────────────────────────

    public final void speakNextChunk() {
        // A paused session, an empty queue or an engine that is not ready makes this a no-op.
        // Callers rely on onInit or RESUME to call it again later.
        if (!ttsReady
                || playbackStatus == PAUSED
                || utterances.isEmpty()) {
            return;
        }
        // Premium sessions re-check access before every chunk.
        if (requiresPremium) {
            SharedPreferences preferences = new PremiumCache(this).preferences;
            if (!preferences.getBoolean("premium_user", false)) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user == null) {
                    stopPlayback();
                    return;
                }
                String uid = user.getUid();
                if (uid == null || preferences.getLong("coin_pack_valid_until_".concat(uid), 0L)
                        <= System.currentTimeMillis()) {
                    stopPlayback();
                    return;
                }
            }
        }
        TextToSpeech engine = tts;
        if (engine == null) return;
        // Reaching the end of the current text is how an item finishes: the queue advances instead
        // of speaking an empty chunk.
        if (charOffset >= text.length()) {
            playNextItem();
            return;
        }

        // For example "en_US|v1|1.0|1.2|false". Any change in language, voice, pitch, rate or the
        // default-voice fallback makes the key differ and triggers a full reapply; otherwise
        // engine settings are left alone between chunks.
        String settingsKey = language + "|" + voiceName + "|" + pitch + "|" + speechRate + "|" + usingDefaultVoice;
        if (!settingsKey.equals(lastSettingsKey)) {
            // Underscores become hyphens so that a tag like en_US parses as en-US. A negative
            // result means the language is missing or not supported.
            int langResult = engine.setLanguage(Locale.forLanguageTag(language.replace('_', '-')));
            if (langResult < 0) {
                // Fall back to the default voice's locale, then to US English.
                Voice systemDefault = engine.getDefaultVoice();
                Locale fallback = systemDefault != null && systemDefault.getLocale() != null
                        ? systemDefault.getLocale() : Locale.getDefault();
                // US English is tried only if the fallback locale is also rejected; if both fail,
                // the session ends in ERROR.
                if (engine.setLanguage(fallback) < 0
                        && engine.setLanguage(Locale.US) < 0) {
                    handleTtsFailure();
                    return;
                }
            }
            // Apply the requested voice unless falling back to the default one.
            if (!usingDefaultVoice && voiceName != null) {
                Set<Voice> installed;
                try {
                    installed = engine.getVoices();
                } catch (Throwable thrown) {
                    installed = null;
                }
                Voice exact = null;
                if (installed != null) {
                    for (Voice voice : installed) {
                        if (Intrinsics.areEqual(voice.getName(), voiceName)) {
                            exact = voice;
                            break;
                        }
                    }
                    if (exact != null) {
                        // Only use the voice if its data is installed.
                        if (!TtsUtils.isVoiceInstalled(TtsPlaybackService.this, exact)) exact = null;
                        if (exact != null) engine.setVoice(exact);
                    }
                }
            }
            engine.setPitch(pitch);
            engine.setSpeechRate(speechRate);
            // Recorded only after everything has been applied, so an early return on language
            // failure leaves the key stale and the next attempt retries all settings.
            lastSettingsKey = settingsKey;
        }

        int start = charOffset;
        segmentStart = start;
        String fullText = text;
        int maxLength = chunkSize;
        // Both requirements hold in normal flow: chunkSize is 3800 or 1000, and the end-of-text
        // check above guarantees start < length.
        if (maxLength <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (start < 0 || start >= fullText.length()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Worked example: start 0, chunkSize 3800 and a 10000-char text give end 3800. Because
        // that is not the end of the text, a better split point is searched below.
        int end = start + maxLength;
        int length = fullText.length();
        if (end > length) {
            end = length;
        }
        chunkEnd:
        {
            if (end != fullText.length()) {
                int last = end - 1;
                // Prefer ending the chunk at a sentence boundary in its last part.
                int sentenceSearchStart = start + maxLength * 3 / 5;
                sentenceSearch:
                {
                    if (sentenceSearchStart <= last) {
                        int k;
                        for (k = last; fullText.charAt(k) != '.' && fullText.charAt(k) != '!'
                                && fullText.charAt(k) != '?' && fullText.charAt(k) != '\n'; k--) {
                            if (k == sentenceSearchStart) {
                                break sentenceSearch;
                            }
                        }
                        end = k + 1;
                        break chunkEnd;
                    }
                }
                // Otherwise end it after the last whitespace.
                int lowest = start + 1;
                if (lowest <= last) {
                    int k = last;
                    while (true) {
                        if (CharsKt.isWhitespace(fullText.charAt(k))) {
                            end = k + 1;
                            break chunkEnd;
                        }
                        if (k == lowest) {
                            break;
                        }
                        k--;
                    }
                }
                // Never split a surrogate pair.
                if (end > lowest && Character.isHighSurrogate(fullText.charAt(last))
                        && Character.isLowSurrogate(fullText.charAt(end))) {
                    end = last;
                }
            }
        }
        segmentEnd = end;

        // A fresh id per chunk lets each engine callback be matched to the chunk that produced it.
        utteranceId = UUID.randomUUID().toString();

        playbackStatus = PLAYING;
        publishProgress(charOffset, charOffset);
        showNotification();

        String segment = TextNormalizer.normalize(text.substring(segmentStart, segmentEnd), language);
        // QUEUE_FLUSH drops anything still queued in the engine, keeping at most one chunk pending
        // at a time.
        int result = engine.speak(segment, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        if (result == TextToSpeech.ERROR) {
            // A rejected request produces no listener callbacks, so retry here.
            retrySpeech("speak() refused the request");
        }
    }

    /**
     * Retries the current chunk after a failed request: first with the default voice,
     * then with shorter chunks, at most three times. Gives up right away when the voice
     * data for the language is not downloaded.
     */
    public final void retrySpeech(String reason) {
        statusMessage = reason;
        // Ignores requests that arrive after pause, stop, completion or failure, so a late error
        // cannot restart playback.
        if (playbackStatus != PLAYING && playbackStatus != STARTING) {
            return;
        }
        Locale requested = Locale.forLanguageTag(language.replace('_', '-'));
        // A missing voice pack cannot be fixed by retrying. The language tag is recorded in
        // TtsUtils before failing.
        if (TtsUtils.isVoiceDataMissing(tts, requested)) {
            TtsUtils.missingLanguageTag = requested.toLanguageTag();
            statusMessage = reason + "; voice data not downloaded";
            handleTtsFailure();
            return;
        }
        String next = null;
        // Order of fallbacks: first switch to the default voice, if a specific voice was in use;
        // then cut chunks to 1000 chars, if larger. Once both have been used, next stays null and
        // the session fails.
        if (voiceName != null && !usingDefaultVoice) {
            usingDefaultVoice = true;
            next = "default voice";
        } else if (chunkSize > 1000) {
            chunkSize = 1000;
            next = "shorter text";
        }
        if (next == null || retryCount >= 3) {
            handleTtsFailure();
            return;
        }
        retryCount++;
        utteranceId = "";
        // Forces speakNextChunk to reapply settings, which applies the default-voice switch. The
        // 250 ms delay lets the engine settle after stop().
        lastSettingsKey = null;
        try {
            if (tts != null) tts.stop();
        } catch (Throwable ignored) {
        }
        playbackStatus = STARTING;
        mainHandler.postDelayed(this::speakNextChunk, 250L);
    }

    /** Stops playback, clears the queue and stops the service. */
    public final void stopPlayback() {
        // The cleared utteranceId and the IDLE status make later retries and callbacks see a
        // stopped session. charOffset is kept, so the published IDLE state shows where reading
        // stopped.
        utteranceId = "";
        playbackStatus = IDLE;
        if (ttsReady) {
            try {
                if (tts != null) tts.stop();
            } catch (Throwable ignored) {
            }
        }
        text = "";
        utterances = Collections.emptyList();
        launchIntent = null;
        requiresPremium = false;
        publishProgress(charOffset, charOffset);
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /** Reports the failure, publishes the ERROR state and stops the service. */
    public final void handleTtsFailure() {
        // Engine lookup is guarded because the engine may already be gone or broken; the report
        // then carries a null engine name.
        String installedEngine;
        try {
            installedEngine = tts != null ? tts.getDefaultEngine() : null;
        } catch (Throwable ignored) {
            installedEngine = null;
        }
        TtsUtils.reportFailure("Device TTS playback", installedEngine, language, voiceName, statusMessage);
        playbackStatus = ERROR;
        publishProgress(charOffset, charOffset);
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /** Publishes the current playback state to observers. */
    public final void publishProgress(int elapsedChars, int packetStartChar) {
        // Called after each status change, because PlaybackState carries the status, session id,
        // both offsets, item index and activity class name together.
        stateHolder.setValue(new PlaybackState(
                playbackStatus, sessionId, elapsedChars, packetStartChar, currentIndex, activityClass.getName()));
    }

    // ── Notification ──────────────────────────────────────────────────────────

    public final void showNotification() {
        // Copies the session's launch intent so its extras reach the activity, while the target
        // class comes from activityClass.
        Intent contentIntent = launchIntent != null
                ? new Intent(launchIntent).setClass(this, activityClass)
                : new Intent(this, activityClass);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the activity instead of
        // stacking a new one on each tap.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent contentPending = PendingIntent.getActivity(
                this, 0, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // When paused, the button offers Resume with the speak icon; otherwise it offers Pause.
        boolean paused = playbackStatus == PAUSED;
        String pauseResumeAction = paused ? ACTION_RESUME : ACTION_PAUSE;
        int pauseResumeIcon = paused
                ? R.drawable.speak : R.drawable.pause_white;
        String pauseResumeLabel = paused ? "Resume" : "Pause";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, TTS_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_notification_tts);
        builder.setContentTitle("Reading text aloud");
        builder.setContentText(paused ? "Paused" : "Playing");
        builder.setContentIntent(contentPending);
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // Request codes 0, 1 and 2 keep the content, pause/resume and stop PendingIntents
        // separate. The action intents carry no session extra, so they always pass the session
        // check in onStartCommand.
        PendingIntent pauseResumePending = PendingIntent.getService(
                this, 1, new Intent(this, TtsPlaybackService.class).setAction(pauseResumeAction),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(pauseResumeIcon, pauseResumeLabel, pauseResumePending);
        PendingIntent stopPending = PendingIntent.getService(
                this, 2, new Intent(this, TtsPlaybackService.class).setAction(ACTION_STOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.stop_white, "Stop", stopPending);

        // Calling startForeground again with the same notification updates the visible
        // notification in place.
        Notification ghost = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationHelper.startForeground(this, ghost);
        } else {
            startForeground(NOTIFICATION_ID, ghost);
        }
    }

    // ── Queue items ───────────────────────────────────────────────────────────

    public final void loadCurrentItem() {
        // Requires currentIndex to be within utterances. Also replaces text, so the caller must
        // reset charOffset afterwards.
        Utterance u = utterances.get(currentIndex);
        text = u.text;
        language = u.language;
        voiceName = u.voiceName;
        // A stored value must be positive to apply.
        pitch = u.pitch > 0f ? u.pitch : 1f;
        speechRate = u.speechRate > 0f ? u.speechRate : 1f;
    }

    /** Advances to the next non-blank item, or completes playback after the last one. */
    public final void playNextItem() {
        // Blank items are skipped. For example, with items [A, "  ", B] and currentIndex 0, the
        // loop stops at index 2.
        int itemCount = utterances.size();
        do {
            currentIndex++;
        } while (currentIndex < itemCount && StringsKt.isBlank(utterances.get(currentIndex).text));
        // Past the end, the index is clamped to the last item, or 0 for an empty list, so
        // observers keep a valid index. Both offsets are published as text.length() to show the
        // item was fully read.
        if (currentIndex >= itemCount) {
            int lastIndex = itemCount - 1;
            currentIndex = lastIndex >= 0 ? lastIndex : 0;
            playbackStatus = COMPLETED;
            publishProgress(text.length(), text.length());
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
            stopSelf();
            return;
        }
        // A new item starts at offset 0 with status STARTING and is spoken immediately.
        loadCurrentItem();
        charOffset = 0;
        playbackStatus = STARTING;
        publishProgress(0, 0);
        speakNextChunk();
    }
}
