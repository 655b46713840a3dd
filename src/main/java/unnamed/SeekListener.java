/*
 * Connects the speech seek bar to GeneratedSpeechActivity: a drag raises the activity's
 * userSeeking flag, each move shows the thumb's time in the current-time label, and release lowers
 * the flag and then seeks.
 */
package unnamed;

import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity;
import com.velvirel.text2speech.ui.views.SpeechSeekBarView;

/** Dragging the seek bar: the time follows the thumb, and letting go seeks there. */
public final class SeekListener implements SpeechSeekBarView.Listener {
    private final GeneratedSpeechActivity activity;
    private final GeneratedSpeechBinding binding;

    public SeekListener(GeneratedSpeechActivity activity, GeneratedSpeechBinding binding, int kind) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void onSeekStart() {
        activity.userSeeking = true;
    }

    @Override
    public void onSeekMove(long positionMs) {
        // TimeFormat shows 75000 ms as 1:15 and 3725000 ms as 1:02:05.
        binding.currentTimeText.setText(TimeFormat.formatDuration(positionMs));
    }

    @Override
    public void onSeekEnd(long positionMs) {
        activity.userSeeking = false;
        activity.seekTo(positionMs);
    }
}
