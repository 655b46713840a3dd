package unnamed;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;

import com.google.common.util.concurrent.ListenableFuture;
import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs when the controller of the playback service is connected: it becomes the screen's player
 * and gets the speech's audio, unless it already plays it.
 */
public final class PlayerAttach implements Runnable {
    private final GeneratedSpeechActivity activity;
    private final ListenableFuture<MediaController> future;

    public PlayerAttach(GeneratedSpeechActivity activity, ListenableFuture<MediaController> future, int kind) {
        this.activity = activity;
        this.future = future;
    }

    @Override
    public void run() {
        GeneratedSpeechActivity a = activity;
        // A newer bind, or onStop, replaced this connection in the meantime.
        if (a.playerHandler != future) {
            return;
        }
        MediaController controller;
        try {
            controller = future.get();
        } catch (Exception e) {
            return;
        }
        a.player = controller;
        controller.addListener(a.playerListener);

        List<MediaItem> items = new ArrayList<>();
        if (a.segmentOffsets.size() > 1) {
            for (Object offset : a.segmentOffsets) {
                items.add(itemOf(((SegmentOffset) offset).uri));
            }
        } else if (a.speechUri != null) {
            items.add(itemOf(a.speechUri));
        }
        MediaItem current = controller.getCurrentMediaItem();
        String playing = current != null ? current.mediaId : null;
        boolean same = false;
        for (MediaItem item : items) {
            if (item.mediaId.equals(playing)) {
                same = true;
                break;
            }
        }
        if (!items.isEmpty() && !same) {
            controller.setMediaItems(items);
            controller.prepare();
        }
        controller.setPlaybackSpeed(GeneratedSpeechActivity.SPEED_OPTIONS[a.speedIndex]);
        controller.setRepeatMode(a.repeatMode == RepeatMode.ALL ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        a.updatePlayPauseIcon(controller.isPlaying());
        a.updateDuration();
        a.updateProgress();
    }

    /** The media id is the uri, so a reconnecting screen can tell whether the service already plays its audio. */
    private static MediaItem itemOf(Uri uri) {
        return new MediaItem.Builder().setUri(uri).setMediaId(uri.toString()).build();
    }
}
