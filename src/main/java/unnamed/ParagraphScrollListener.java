/*
 * Marks a manual drag of the paragraph list by stamping the activity's lastAutoScrollMs with the
 * current time. Only the start of a drag counts; settling and programmatic scrolls report other
 * states and leave the stamp alone.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity;

/** A paragraph list scrolled by hand pauses the automatic scrolling for a while. */
public final class ParagraphScrollListener extends RecyclerView.OnScrollListener {
    private final GeneratedSpeechActivity activity;

    public ParagraphScrollListener(GeneratedSpeechActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.lastAutoScrollMs = System.currentTimeMillis();
        }
    }
}
