package unnamed;

import android.view.View;

import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

/** The scan screen's text field shows the Done item while it has the focus. */
public final class FocusListener implements View.OnFocusChangeListener {
    private final ScanTextActivity activity;

    public FocusListener(ScanTextActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.updateDoneMenu(hasFocus);
    }
}
