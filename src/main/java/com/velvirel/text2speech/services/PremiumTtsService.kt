/*
 * Runs one text-to-speech synthesis request as a foreground service with a progress notification
 * and a Cancel action. onStartCommand parses the JSON "request" extra, shows the first
 * notification and launches generateSpeech on the service's IO scope. The cancel intent and the
 * session's cancelHandler both set cancelRequested and cancel the job, which lets the catch block
 * tell a user cancel from a real failure. Progress callbacks from the client refresh the
 * foreground notification. The audio goes to ProTtsSession, and failures post a separate
 * notification.
 */
package com.velvirel.text2speech.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.ProTtsRequest
import com.velvirel.text2speech.ui.audioGeneration.AudioGenerationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.CoinErrors
import unnamed.GeminiTtsClient
import unnamed.NoCoinsException
import unnamed.ProTtsErrors
import unnamed.ProTtsGeneration as ProTtsSession
import unnamed.GenerationPhase as ProTtsState
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Builder as sp3

/**
 * Runs Pro TTS generation as a foreground service.
 */

internal class PremiumTtsService : Service() {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; onDestroy cancels the whole
     * scope, which ends any running generation.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Tracks the single running generation; a start that arrives while it is active is ignored.
     */
    private var generationJob: Job? = null

    /**
     * Volatile because it is written from the main thread (start and cancel intents) and read
     * inside the coroutine on an IO thread.
     */
    @Volatile
    private var cancelRequested = false

    /**
     * The channel id must match the channel created in onStartCommand, or the notification cannot
     * be shown on API 26 and later.
     */
    private fun createNotificationBuilder(): sp3 =
        sp3(this, "pro_tts_generation").apply {
            setSmallIcon(R.drawable.ic_notification_tts)
            setOnlyAlertOnce(true)
            setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Cancelling only unwinds the job; the finally block in generateSpeech is what removes the
        // notification and stops the service.
        if (intent?.action == "com.velvirel.text2speech.CANCEL_PRO_TTS") {
            cancelRequested = true; generationJob?.cancel(); return START_NOT_STICKY
        }
        val request = ProTtsRequest.fromJson(intent?.getStringExtra("request"))
        // Only stops this startId when nothing is running, so a duplicate or malformed start
        // cannot stop an active generation.
        if (request == null || generationJob?.isActive == true) {
            if (generationJob?.isActive != true) stopSelf(startId); return START_NOT_STICKY
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("pro_tts_generation",
                getString(R.string.pro_tts_channel_name), NotificationManager.IMPORTANCE_LOW)
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        // Must run before the coroutine launches, because a service started in the foreground has
        // to call startForeground promptly; with total 0 this shows the starting text and an
        // indeterminate bar.
        showProgressNotification(0, 0, getString(R.string.pro_tts_notification_starting))
        // Resets the flag so a cancel left over from an earlier run is not read as a cancel of
        // this one.
        cancelRequested = false
        generationJob = scope.launch { generateSpeech(request) }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
    override fun onDestroy() { scope.cancel(); super.onDestroy() }

    private suspend fun generateSpeech(request: ProTtsRequest) {
        // Publishes the request and a cancel hook on the shared session object, so other code can
        // cancel without sending an intent.
        ProTtsSession.request = request
        ProTtsSession.cancelHandler = { cancelRequested = true; generationJob?.cancel() }
        // The finally block clears the hook so the session cannot cancel a finished service, then
        // removes the foreground notification and stops the service on every outcome.
        try {
            GeminiTtsClient(this).synthesize(
                request.text,
                request.options,
                { part, total -> showProgressNotification(part, total, null) },
            ) { audio -> ProTtsSession.complete(this@PremiumTtsService, request, audio) }
        } catch (cancelledError: Exception) {
            // The catch sees cancellation exceptions as well as errors, so this flag decides which
            // branch applies.
            if (cancelRequested) {
                Analytics.logEvent(this, "pro_tts_cancelled")
                ProTtsSession.transitionTo(this, ProTtsState.CANCELLED, null)
            } else {
                // Any cause in the chain that signals missing coins counts as "no_coins".
                val reason = if (generateSequence<Throwable>(cancelledError) { it.cause }
                        .any { it is NoCoinsException || CoinErrors.extract(it) != null }) "no_coins" else "other"
                Analytics.logEvent(this, "pro_tts_failed", "reason" to reason)
                ProTtsSession.setFailed(this, ProTtsErrors.describe(this, cancelledError))
                showFailureNotification(cancelledError)
            }
        } finally { ProTtsSession.cancelHandler = null; stopForeground(STOP_FOREGROUND_REMOVE); stopSelf() }
    }

    /**
     * A non-null voiceName replaces the detail text; otherwise, with done=2 and total=5, the
     * detail is the part string filled with 2 and 5.
     */
    private fun showProgressNotification(done: Int, total: Int, voiceName: String?) {
        val detail = voiceName ?: if (total > 1) getString(R.string.pro_tts_notification_part, done, total) else getString(R.string.pro_tts_notification_working)
        val notification = createNotificationBuilder().apply {
            setContentTitle(getString(R.string.pro_tts_notification_title))
            setContentText(detail)
            setContentIntent(createContentIntent(Intent(this@PremiumTtsService, AudioGenerationActivity::class.java)))
            setOngoing(true)
            // The bar counts finished parts as done-1, so part 3 of 5 shows 2/5. With total 0 or 1
            // the bar is indeterminate.
            setProgress(total.coerceAtLeast(0), (done - 1).coerceAtLeast(0), total <= 1)
            addAction(R.drawable.stop_white, getString(android.R.string.cancel),
                PendingIntent.getService(this@PremiumTtsService, 1,
                Intent(this@PremiumTtsService, PremiumTtsService::class.java).setAction("com.velvirel.text2speech.CANCEL_PRO_TTS"),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }.build()
        // Calling startForeground again with the same id replaces the notification in place. On Q
        // and later it also declares the data-sync type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) startForeground(4120, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else startForeground(4120, notification)
    }

    /**
     * Takes the first coin-related cause in the chain to choose between the credits text and the
     * generic failure text.
     */
    private fun showFailureNotification(error: Exception) {
        val coin = generateSequence<Throwable>(error) { it.cause }
            .firstNotNullOfOrNull { it as? NoCoinsException ?: CoinErrors.extract(it) }
        val notification = createNotificationBuilder().apply {
            setContentTitle(getString(R.string.pro_tts_notification_failed))
            setContentText(getString(if (coin != null) R.string.pro_tts_failed_credits else R.string.pro_tts_failed_generic))
            setContentIntent(createContentIntent(Intent(this@PremiumTtsService, AudioGenerationActivity::class.java)))
            // Opens the activity with save_with_device_voice set to true, using its own request
            // code so it does not overwrite the content intent.
            addAction(R.drawable.save, getString(R.string.pro_tts_notification_save_device),
                PendingIntent.getActivity(this@PremiumTtsService, 4122,
                Intent(this@PremiumTtsService, AudioGenerationActivity::class.java).putExtra("save_with_device_voice", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            setAutoCancel(true)
        }.build()
        // Uses an id other than the foreground one, so stopForeground(STOP_FOREGROUND_REMOVE) in
        // finally leaves this notice in place.
        getSystemService(NotificationManager::class.java).notify(4121, notification)
    }

    /**
     * The request code is the hash of the target class name (0 without a component), so intents
     * for different activities get separate PendingIntents.
     */
    private fun createContentIntent(intent: Intent): PendingIntent =
        PendingIntent.getActivity(
            this@PremiumTtsService, intent.component?.className?.hashCode() ?: 0,
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * The system calls this when the foreground time limit for the service type runs out. Stopping
     * here leads to onDestroy, which cancels the scope.
     */
    override fun onTimeout(startId: Int, fgsType: Int) { stopForeground(STOP_FOREGROUND_REMOVE); stopSelf() }

    private companion object { const val NONE = 0 }
}
