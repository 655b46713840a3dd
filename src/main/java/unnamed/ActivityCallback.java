package unnamed;

import android.text.Spannable;
import android.text.style.BackgroundColorSpan;

import androidx.core.graphics.ColorUtils;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The word being spoken on the scan screen (kind 3): highlights it in the text field and keeps the
 * position in the chunk, from which a resume starts.
 */
public final class ActivityCallback implements Function3<Object, Object, Object, Unit> {
    private final ScanTextActivity activity;

    public ActivityCallback(ScanTextActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object utteranceId, Object start, Object end) {
        ScanTextViewModel state = activity.getState();
        int index = ScanTextCallback.chunkIndex((String) utteranceId);
        if (!state.speaking || index < 0 || index >= state.chunks.size()) {
            return Unit.INSTANCE;
        }
        TextChunk chunk = state.chunks.get(index);
        // The run's first chunk was spoken from startOffset on.
        int begin = index == activity.currentSegment
                ? Math.max(chunk.start, Math.min(chunk.start + activity.startOffset, chunk.end - 1)) : chunk.start;
        state.chunkIndex = index;
        state.chunkOffset = begin + (Integer) start - chunk.start;
        Spannable text = activity.binding.scanTextField.getText();
        if (text == null) {
            return Unit.INSTANCE;
        }
        // In e-mail mode the spoken text has a header line before the body that the field shows.
        int shift = activity.getSourceText().length() - text.length();
        int from = begin + (Integer) start - shift;
        int to = begin + (Integer) end - shift;
        activity.clearHighlight();
        if (from >= 0 && to <= text.length() && from < to) {
            BackgroundColorSpan span = new BackgroundColorSpan(
                    ColorUtils.setAlphaComponent(activity.getColor(R.color.colorPrimary), 80));
            text.setSpan(span, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.highlightSpan = span;
        }
        return Unit.INSTANCE;
    }
}
