/*
 * Starts a fresh e-mail search from the search field's editor action. The trimmed text becomes the
 * activity's searchQuery before loadEmails(true) starts the reload that EmailPagingSource builds
 * from it.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velvirel.text2speech.ui.readEmail.ReadEmailActivity;

/** The keyboard's search key searches at once and hides the keyboard. */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    private final ReadEmailActivity activity;

    public EditorActionHandler(ReadEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other actions return false, so the editor's default handling still applies.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        activity.searchQuery = view.getText().toString().trim();
        activity.hideKeyboard();
        activity.loadEmails(true);
        return true;
    }
}
