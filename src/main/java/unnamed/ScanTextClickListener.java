/*
 * Routes each click of the scan screen by kind to the shared ScanTextViewModel and the activity.
 * Play and pause either hand the text to the Pro service or drive the device engine with chunk
 * positions, which the speech callbacks keep up to date. startProAudio publishes the request and
 * session through ProTtsGeneration before starting the service, so the progress screen finds them
 * when it opens.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velvirel.text2speech.models.ProTtsRequest;
import com.velvirel.text2speech.ui.audioGeneration.AudioGenerationActivity;
import com.velvirel.text2speech.ui.scanText.ScanOverlayView;
import com.velvirel.text2speech.ui.scanText.ScanTextActivity;
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity;

/**
 * Clicks of ScanTextActivity: 0 language card (language list), 1 remove the edited segment, 2 the
 * text card (type), 3 export (Pro audio), 4 paste, 5 play/pause (Pro audio when Pro is on), 6 stop,
 * 7 image/text toggle, 8 toolbar back.
 */
public final class ScanTextClickListener implements View.OnClickListener {
    private final ScanTextActivity activity;
    private final int kind;

    public ScanTextClickListener(ScanTextActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ScanTextViewModel state = activity.getState();
        switch (kind) {
            case 0:
                // The chosen language comes back through resultLauncher.
                activity.resultLauncher.launch(new Intent(activity, LanguageChooseActivity.class).putExtra("request_code", 3));
                break;
            case 1: {
                ScanSegment segment = activity.editingSegment;
                if (segment != null) {
                    // The segment is removed from the list, the text and the overlay, and then the
                    // edit is closed and the views are refreshed.
                    state.segments.remove(segment);
                    activity.replaceSelection(segment.text, "");
                    ((ScanOverlayView) activity.binding.scanOverlay).setSegments(state.segments);
                    activity.cancelEdit();
                    activity.updateScanViews();
                }
                break;
            }
            case 2: {
                EditText field = activity.binding.scanTextField;
                // The keyboard opens only in text mode and outside email mode. In image mode the
                // click does nothing.
                if (!state.imageMode && !activity.isEmailMode()) {
                    field.requestFocus();
                    ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(field, 0);
                }
                break;
            }
            case 3:
                startProAudio(activity);
                break;
            case 4: {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
                // If there is no clipboard service or no clip, the click does nothing.
                ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    // coerceToText also turns a uri or intent clip into text, so non-text clips
                    // can be pasted too.
                    CharSequence pasted = clip.getItemAt(0).coerceToText(activity);
                    activity.stopPlayback();
                    state.imageMode = false;
                    activity.updateScanViews();
                    EditText field = activity.binding.scanTextField;
                    // A field with no selection reports -1, so the paste goes to position 0.
                    int at = Math.max(field.getSelectionStart(), 0);
                    field.getText().insert(at, pasted);
                }
                break;
            }
            case 5:
                // When Pro is on, play always starts Pro generation and never pauses.
                if (state.proEnabled) {
                    startProAudio(activity);
                } else if (state.speaking) {
                    activity.tts.textToSpeech.stop();
                    state.speaking = false;
                    state.paused = true;
                    activity.updatePlayControls();
                } else if (state.paused) {
                    activity.speakFrom(state.chunkIndex, state.chunkOffset);
                } else {
                    activity.speakFrom(0, 0);
                }
                break;
            case 6:
                activity.stopPlayback();
                break;
            case 7:
                activity.stopPlayback();
                if (state.imageMode && !state.textEdited) {
                    activity.replaceSelection("", "");
                }
                state.imageMode = !state.imageMode;
                activity.updateScanViews();
                break;
            default:
                // Back first leaves segment editing. Only a back with no open edit closes the
                // screen.
                if (activity.editingSegment != null) {
                    activity.cancelEdit();
                } else {
                    activity.finish();
                }
                break;
        }
    }

    /** Hands the text with the Pro options to the Pro speech service and shows its progress screen. */
    static void startProAudio(ScanTextActivity activity) {
        ScanTextViewModel state = activity.getState();
        String text = activity.getSourceText();
        // Blank text starts nothing and leaves playback running.
        if (kotlin.text.StringsKt.isBlank(text)) {
            return;
        }
        activity.stopPlayback();
        ProTtsRequest request = new ProTtsRequest(text, state.geminiOptions);
        // The request is stored in ProTtsGeneration, where the service and its screens read it.
        ProTtsGeneration.request = request;
        // The session keeps the text with its device-voice settings, so a failed Pro run can still
        // be saved with the device voice.
        ProTtsGeneration.session = ((Text2SpeechModelHolder) activity.modelHolder.getValue())
                .update(text, state.locale, state.pitch, state.speechRate);
        // PREPARING resets the start time, the failure and busyRetry, and broadcasts the new state
        // before the service starts. The progress bar begins at the text length with 0 parts.
        ProTtsGeneration.transitionTo(activity, GenerationPhase.PREPARING,
                new GenerationProgress(text.length(), 0, 0, null));
        PremiumTtsStarter.startService(activity.getApplicationContext(), request);
        activity.startActivity(new Intent(activity, AudioGenerationActivity.class));
    }
}
