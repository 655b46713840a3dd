/*
 * Holds the five views of the uninstall feedback screen in public final fields, set once by the
 * constructor with no lookup or null check. The views are a reason radio group, a comment field,
 * the toolbar and the uninstall button, under a LinearLayout root.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** View binding of activity_uninstall_feedback (UninstallFeedbackActivity binds it by hand). */
public final class ActivityUninstallFeedbackBinding {
    public final LinearLayout rootView;
    public final TextInputEditText commentEditText;
    public final RadioGroup reasonGroup;
    public final Toolbar toolbar;
    public final MaterialButton uninstallButton;

    public ActivityUninstallFeedbackBinding(LinearLayout rootView, TextInputEditText commentEditText,
                                            RadioGroup reasonGroup, Toolbar toolbar, MaterialButton uninstallButton) {
        this.rootView = rootView;
        this.commentEditText = commentEditText;
        this.reasonGroup = reasonGroup;
        this.toolbar = toolbar;
        this.uninstallButton = uninstallButton;
    }

    /**
     * Returns the same layout as rootView.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
