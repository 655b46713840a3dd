package unnamed;

import com.velvirel.text2speech.services.GeneratedSpeechPlaybackService;
import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity;

/**
 * Repeating updates of the speech player: kind 0 refreshes the sleep countdown each second while
 * the sleep timer runs; kind 1 follows playback (seek bar, time, highlight) five times a second
 * while a player is connected.
 */
public final class PlaybackRunnable implements Runnable {
    private final GeneratedSpeechActivity activity;
    private final int kind;

    public PlaybackRunnable(GeneratedSpeechActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.updateSleepBadge();
            if (GeneratedSpeechPlaybackService.sleepAtMs > System.currentTimeMillis()) {
                activity.mainHandler.postDelayed(this, 1000L);
            }
            return;
        }
        activity.updateProgress();
        activity.updateSleepBadge();
        if (activity.player != null) {
            activity.mainHandler.postDelayed(this, 200L);
        }
    }
}
