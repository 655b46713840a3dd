package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

/** The keyboard's action key in the segment edit box ends the edit, like Done. */
public final class ActivityEditorActionListener implements TextView.OnEditorActionListener {
    private final ScanTextActivity activity;

    public ActivityEditorActionListener(ScanTextActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        ScanTextResultCallback.commitEdit(activity);
        return true;
    }
}
