/*
 * On each progress broadcast it reads the shared ProTtsGeneration fields rather than intent extras
 * and acts on the current phase.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity;

/** Follows the Pro generation for the speech player: progress text, then the finished speech or the failure. */
public final class ProgressReceiver extends BroadcastReceiver {
    private final GeneratedSpeechActivity activity;

    public ProgressReceiver(GeneratedSpeechActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GeneratedSpeechActivity a = activity;
        switch (ProTtsGeneration.state) {
            case DONE -> {
                String outputPath = ProTtsGeneration.partProgress.audioPath;
                // failureShown also guards DONE, so repeated DONE broadcasts load the finished
                // speech at most once while the flag stays true.
                if (outputPath != null && !a.failureShown) {
                    a.failureShown = true;
                    ActivityCoroutine.loadGenerated(a, outputPath);
                }
            }
            case FAILED -> a.onGenerationFailed();
            // A cancelled generation closes the player screen.
            case CANCELLED -> a.finish();
            default -> {
                GenerationProgress progress = ProTtsGeneration.partProgress;
                // Busy-retry text wins over part counts. Part progress shows only for jobs of more
                // than one part that have begun: 2 of 5 shows, but 0 of 5 or 1 of 1 leaves the
                // text as it was.
                if (ProTtsGeneration.busyRetry) {
                    a.binding.speechMeta.setText(R.string.generation_busy_retrying);
                } else if (progress.partCount > 1 && progress.currentPart > 0) {
                    a.binding.speechMeta.setText(a.getString(R.string.audio_generation_part_progress,
                            progress.currentPart, progress.partCount));
                }
            }
        }
    }
}
