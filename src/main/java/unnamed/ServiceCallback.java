package unnamed;

import androidx.media3.session.MediaController;

import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity;

/** Told when the playback service drops the controller: the screen then has no player. */
public final class ServiceCallback implements MediaController.Listener {
    private final GeneratedSpeechActivity activity;

    public ServiceCallback(GeneratedSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisconnected(MediaController controller) {
        if (activity.player == controller) {
            activity.player = null;
            activity.updatePlayPauseIcon(false);
        }
    }
}
