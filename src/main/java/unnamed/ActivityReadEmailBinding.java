/*
 * Holds each view of the mail screen in a public final field, filled once by the constructor with
 * no lookup or null check. Two LinearLayout groups, one for sign-in with its button and error text
 * and one for the list, are held alongside the refreshable list, search box, scope chips, progress
 * bar and toolbar.
 */
package unnamed;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

/** View binding of activity_read_email (ReadEmailActivity binds it by hand). */
public final class ActivityReadEmailBinding {
    public final LinearLayout root;
    public final RecyclerView emailList;
    public final LinearLayout listGroup;
    public final TextView mailboxTitle;
    public final TextView emailMessage;
    public final ProgressBar emailProgress;
    public final SwipeRefreshLayout emailRefresh;
    public final ChipGroup scopeGroup;
    public final EditText emailSearch;
    public final MaterialButton signInButton;
    public final TextView signInError;
    public final LinearLayout signInGroup;
    public final MaterialToolbar emailToolbar;

    /**
     * Arguments are positional, and three TextViews and three LinearLayouts among them share a
     * type. A swap therefore compiles but binds the wrong view.
     */
    public ActivityReadEmailBinding(LinearLayout root, RecyclerView emailList, LinearLayout listGroup, TextView mailboxTitle,
                                    TextView emailMessage, ProgressBar emailProgress, SwipeRefreshLayout emailRefresh,
                                    ChipGroup scopeGroup, EditText emailSearch, MaterialButton signInButton,
                                    TextView signInError, LinearLayout signInGroup, MaterialToolbar emailToolbar) {
        this.root = root;
        this.emailList = emailList;
        this.listGroup = listGroup;
        this.mailboxTitle = mailboxTitle;
        this.emailMessage = emailMessage;
        this.emailProgress = emailProgress;
        this.emailRefresh = emailRefresh;
        this.scopeGroup = scopeGroup;
        this.emailSearch = emailSearch;
        this.signInButton = signInButton;
        this.signInError = signInError;
        this.signInGroup = signInGroup;
        this.emailToolbar = emailToolbar;
    }

    /**
     * Returns the same object as the root field.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
