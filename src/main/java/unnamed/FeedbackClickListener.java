package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.velvirel.text2speech.ui.uninstall.UninstallFeedbackActivity;

import kotlin.Pair;

/**
 * Clicks of UninstallFeedbackActivity: kind 0 is the toolbar's back arrow (closes the screen);
 * kind 1 is the uninstall button, which logs the chosen reason and the comment, then opens the
 * app's system settings page, where the app is uninstalled.
 */
public final class FeedbackClickListener implements View.OnClickListener {
    private final UninstallFeedbackActivity activity;
    private final int kind;

    public FeedbackClickListener(UninstallFeedbackActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        int checkedId = activity.binding.reasonGroup.getCheckedRadioButtonId();
        String reason = checkedId == View.NO_ID ? "none" : activity.getResources().getResourceEntryName(checkedId);
        CharSequence comment = activity.binding.commentEditText.getText();
        Analytics.logEvent(activity, "uninstall_feedback", new Pair("reason", reason),
                new Pair("comment", comment == null ? "" : comment.toString().trim()));
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
        activity.finish();
    }
}
