package com.velvirel.text2speech.services

import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

/**
 * Plays generated and saved speech in the background through a media session, which
 * GeneratedSpeechActivity controls with a MediaController. It also runs the player's sleep timer.
 */
class GeneratedSpeechPlaybackService : MediaSessionService() {

    companion object {
        /** Wall-clock time (ms) at which playback pauses; 0 when the sleep timer is off. */
        @JvmField
        @Volatile
        var sleepAtMs = 0L
    }

    private var session: MediaSession? = null
    private val handler = Handler(Looper.getMainLooper())
    private val sleepCheck = object : Runnable {
        override fun run() {
            val at = sleepAtMs
            if (at > 0L && System.currentTimeMillis() >= at) {
                sleepAtMs = 0L
                session?.player?.pause()
            }
            handler.postDelayed(this, 1000L)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val player = ExoPlayer.Builder(this)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build(),
                true,
            )
            .build()
        session = MediaSession.Builder(this, player).build()
        handler.post(sleepCheck)
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = session

    override fun onDestroy() {
        handler.removeCallbacks(sleepCheck)
        session?.run {
            player.release()
            release()
        }
        session = null
        super.onDestroy()
    }
}
