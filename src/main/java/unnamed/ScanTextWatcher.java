package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

/**
 * Text changes on the scan screen: kind 1 the main text field (typed text becomes the text to read,
 * and stops playback), kind 0 the segment edit box (keeps the Done item shown).
 */
public final class ScanTextWatcher implements TextWatcher {
    private final ScanTextActivity activity;
    private final int kind;

    public ScanTextWatcher(ScanTextActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 0) {
            activity.updateDoneMenu(true);
            return;
        }
        if (activity.isEmailMode()) {
            return;
        }
        ScanTextViewModel state = activity.getState();
        state.text = s.toString();
        state.textEdited = true;
        activity.stopPlayback();
        activity.updatePlayControls();
    }
}
