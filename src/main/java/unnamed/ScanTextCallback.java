/*
 * Routes one-argument callbacks of the scan screen by kind to the shared ScanTextViewModel and the
 * activity's refresh methods. Each branch casts the value to the type its kind carries. The
 * speech-engine kinds track which chunk is playing, so a paused read can resume, and they reset
 * the state after the last chunk ends.
 */
package unnamed;

import android.view.View;

import com.velvirel.text2speech.ui.scanText.ScanOverlayView;
import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One-argument callbacks of ScanTextActivity. Options panel: kind 8 Pro switched (Boolean), 0 Pro
 * voice chosen (String), 1 speed (Float), 2 pitch (Float), 3 other Pro options changed, 4 speed and
 * pitch reset. Kind 5 a recognised segment was tapped (ScanSegment: edit it). Speech engine: kind 6
 * an utterance started, kind 7 an utterance finished (its id, "scan_" + chunk index).
 */
public final class ScanTextCallback implements Function1<Object, Unit> {
    private final ScanTextActivity activity;
    private final int kind;

    public ScanTextCallback(ScanTextActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        // The state is fetched once per call, and every branch writes into it.
        ScanTextViewModel state = activity.getState();
        switch (kind) {
            case 8: {
                state.proEnabled = (Boolean) value;
                // Turning Pro off clears the chosen Pro voice. Turning it on restores the voice
                // from the Pro options.
                activity.proVoiceName = state.proEnabled ? state.geminiOptions.getVoiceName() : null;
                activity.binding.readerProBorder.setVisibility(state.proEnabled ? View.VISIBLE : View.GONE);
                activity.updateLanguageLabels();
                activity.updatePlayControls();
                break;
            }
            case 0:
                // A voice pick made while Pro is off does not change proVoiceName, but the labels
                // are still refreshed.
                if (state.proEnabled) {
                    activity.proVoiceName = (String) value;
                }
                activity.updateLanguageLabels();
                break;
            case 1:
                state.speechRate = (Float) value;
                activity.applyTtsSettings();
                break;
            case 2:
                state.pitch = (Float) value;
                activity.applyTtsSettings();
                break;
            case 3:
                activity.updatePlayControls();
                break;
            case 4:
                // Reset to 1.0, the neutral value for both rate and pitch.
                state.speechRate = 1f;
                state.pitch = 1f;
                activity.applyTtsSettings();
                break;
            case 5: {
                ScanSegment segment = (ScanSegment) value;
                // Playback stops before the edit box opens, so the text being edited is not read
                // out at the same time.
                activity.stopPlayback();
                activity.editingSegment = segment;
                activity.binding.scanEditBox.setVisibility(View.VISIBLE);
                activity.binding.scanEditField.setText(segment.text);
                activity.binding.scanEditField.requestFocus();
                ((ScanOverlayView) activity.binding.scanOverlay).setEditing(segment.id);
                activity.setEditing(true);
                break;
            }
            case 6: {
                int index = chunkIndex((String) value);
                // Records the chunk now playing with offset 0. This is what the play button's
                // resume passes back to speakFrom.
                if (index >= 0 && state.speaking) {
                    state.chunkIndex = index;
                    state.chunkOffset = 0;
                }
                break;
            }
            // Kind 7 and any other kind end up here.
            default: {
                int index = chunkIndex((String) value);
                // Only the end of the last chunk finishes the read. Example: with 3 chunks, only
                // "scan_2" resets the state.
                if (state.speaking && index == state.chunks.size() - 1) {
                    state.speaking = false;
                    state.paused = false;
                    state.chunkIndex = 0;
                    state.chunkOffset = 0;
                    activity.clearHighlight();
                    activity.updatePlayControls();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /** The chunk index in an utterance id "scan_N"; -1 for another id. */
    static int chunkIndex(String utteranceId) {
        // Ids that are null or lack the "scan_" prefix give -1, which the start branch ignores.
        if (utteranceId == null || !utteranceId.startsWith("scan_")) {
            return -1;
        }
        try {
            // substring(5) skips the "scan_" prefix: "scan_12" gives 12, and "scan_x" throws and
            // gives -1.
            return Integer.parseInt(utteranceId.substring(5));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
