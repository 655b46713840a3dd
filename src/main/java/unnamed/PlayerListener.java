/*
 * Turns player callbacks into calls on the activity: the playing flag drives the icon and restarts
 * the progress loop, readiness refreshes the duration, and each state or item change refreshes the
 * position.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity;

/** Follows the connected player: play/pause icon, known duration and position. */
public final class PlayerListener implements Player.Listener {
    private final GeneratedSpeechActivity activity;

    public PlayerListener(GeneratedSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        activity.updatePlayPauseIcon(isPlaying);
        if (isPlaying) {
            // Removing before posting keeps one copy of progressRunnable queued; without it each
            // resume would add another 200 ms loop.
            activity.mainHandler.removeCallbacks(activity.progressRunnable);
            activity.mainHandler.post(activity.progressRunnable);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The duration is read only once the player is ready; other states refresh just the
        // position.
        if (playbackState == Player.STATE_READY) {
            activity.updateDuration();
        }
        activity.updateProgress();
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        activity.updateProgress();
    }
}
