/*
 * Routes activity results and the toolbar's Done item back into ScanTextActivity, one object per
 * kind fixed at construction. Image and photo results go to loadImage or showError(null). A chosen
 * language is stored in the view model, and then speech settings, labels and play controls are
 * refreshed in that order. Done writes the edited segment text back before cancelEdit ends
 * editing.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.LanguageModel;
import com.velvirel.text2speech.ui.scanText.ScanOverlayView;
import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

/**
 * Results of ScanTextActivity: kind 0 the picked image (Uri, null when none), kind 1 the camera
 * photo (Boolean), kind 2 the language list (ActivityResult with "language"); kind 3 the toolbar
 * menu (Done ends editing).
 */
public final class ScanTextResultCallback implements ActivityResultCallback, Toolbar.OnMenuItemClickListener {
    private final ScanTextActivity activity;
    private final int kind;

    public ScanTextResultCallback(ScanTextActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 0:
                if (result != null) {
                    activity.loadImage((Uri) result);
                } else {
                    activity.showError(null);
                }
                break;
            case 1:
                // The camera result carries only success, so the photo is read from the activity's
                // cameraImageUri; false, null or a missing uri all go to showError.
                if (Boolean.TRUE.equals(result) && activity.cameraImageUri != null) {
                    activity.loadImage(activity.cameraImageUri);
                } else {
                    activity.showError(null);
                }
                break;
            // Kinds other than 0 and 1 cast the result to ActivityResult. A cancelled result,
            // missing data or a missing extra leaves the language unchanged.
            default: {
                ActivityResult activityResult = (ActivityResult) result;
                if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                    LanguageModel language = activityResult.getData().getParcelableExtra("language", LanguageModel.class);
                    if (language != null) {
                        activity.getState().setLanguage(language);
                        activity.applyTtsSettings();
                        activity.updateLanguageLabels();
                        activity.updatePlayControls();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.scanDone) {
            // Other items are reported as unhandled.
            return false;
        }
        commitEdit(activity);
        return true;
    }

    /** Puts the edited segment's new text in place (in the segment and the text), then ends editing. */
    static void commitEdit(ScanTextActivity activity) {
        ScanSegment segment = activity.editingSegment;
        if (segment != null) {
            String edited = activity.binding.scanEditField.getText().toString();
            // The old text is kept before it is overwritten, so replaceSelection gets both the
            // previous and the new wording.
            String before = segment.text;
            segment.text = edited;
            activity.replaceSelection(before, edited);
            ((ScanOverlayView) activity.binding.scanOverlay).invalidate();
        }
        // Runs even when no segment is being edited, so Done always ends editing.
        activity.cancelEdit();
    }
}
