/*
 * Routes the e-mail screen's menu, pull-to-refresh, scope-chip and sign-in-result events to
 * ReadEmailActivity. Sort, filter and refresh changes end in loadEmails(true), and scope changes
 * do too when a search is active. Sign-out calls showSignInError with no message resource, and any
 * sign-in result other than RESULT_OK shows the failure message.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.readEmail.ReadEmailActivity;

import java.util.List;

/**
 * ReadEmailActivity's toolbar menu (sort/filter, sign out), pull-to-refresh, search-scope chips and
 * the sign-in result.
 */
public final class EventHandler implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        ChipGroup.OnCheckedStateChangeListener, ActivityResultCallback<ActivityResult> {
    private final ReadEmailActivity activity;

    public EventHandler(ReadEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuFilterSort) {
            // One list holds two settings. Indexes 0 and 1 pick the sort order, and 2 and 3 pick
            // the status filter, so each pick changes only one of them.
            String[] choices = {
                    activity.getString(R.string.email_sort_newest), activity.getString(R.string.email_sort_oldest),
                    activity.getString(R.string.email_filter_all), activity.getString(R.string.email_filter_unread)};
            new MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.email_filter_sort)
                    .setItems(choices, (dialog, which) -> {
                        if (which < 2) {
                            activity.sortOrder = which == 0 ? SortOrder.NEWEST : SortOrder.OLDEST;
                        } else {
                            activity.statusFilter = which == 2 ? StatusFilter.ALL : StatusFilter.UNREAD;
                        }
                        activity.loadEmails(true);
                    })
                    .show();
            return true;
        }
        if (id == R.id.menuSignOut) {
            activity.showSignInError(null);
            return true;
        }
        // Unknown menu items return false, so the toolbar can pass them on.
        return false;
    }

    @Override
    public void onRefresh() {
        activity.loadEmails(true);
    }

    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        // When no chip is checked the scope falls back to scopeAll, and only the first checked id
        // counts.
        int checked = checkedIds.isEmpty() ? R.id.scopeAll : checkedIds.get(0);
        activity.scope = checked == R.id.scopeFrom ? SearchScope.FROM
                : checked == R.id.scopeSubject ? SearchScope.SUBJECT : SearchScope.ALL;
        // The new scope is always stored but triggers a reload only when searchQuery is non-empty.
        // For example, with an empty query the shown list is left as it is.
        if (activity.searchQuery.length() > 0) {
            activity.loadEmails(true);
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.onSignedIn();
        } else {
            activity.showSignInError(R.string.email_sign_in_failed);
        }
    }
}
