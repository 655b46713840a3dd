/*
 * Routes back presses on the Pro speech screens to that screen's cancel confirmation, with the
 * screen chosen by kind.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.velvirel.text2speech.ui.audioGeneration.AudioGenerationActivity;
import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity;

/** Back press of the Pro speech screens: both ask before cancelling a running generation. */
public final class BackPressHandler extends OnBackPressedCallback {
    private final Object owner;
    private final int kind;

    public BackPressHandler(Object owner, int kind) {
        // Passing true enables the callback from the start, so it takes back presses while it is
        // registered.
        super(true);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        // Kind 0 casts owner to AudioGenerationActivity, and every other kind casts it to
        // GeneratedSpeechActivity.
        if (kind == 0) {
            ((AudioGenerationActivity) owner).confirmCancelGeneration();
        } else {
            ((GeneratedSpeechActivity) owner).confirmCancel();
        }
    }
}
