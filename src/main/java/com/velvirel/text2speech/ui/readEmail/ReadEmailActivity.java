/*
 * Shows the mail of a signed-in user as a paged, searchable list, and a sign-in panel otherwise;
 * the signed_in flag in AuthStore's SharedPreferences decides which panel is visible. onCreate
 * binds the views, wires the listeners and ends with refreshAuthUi, which toggles the panels and,
 * when the user is signed in and idle, starts a reset load. loadEmails keeps the paging fields
 * (pageToken, endReached, loading, requestGeneration, emails) and launches EmailLoadTask with this
 * activity and a generation number. onSignedIn and showSignInError change the stored sign-in state
 * first and then call refreshAuthUi. Every method that reads binding or auth must run after
 * onCreate has assigned them.
 */
package com.velvirel.text2speech.ui.readEmail;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.velvirel.text2speech.R;

import java.util.ArrayList;

import unnamed.ActivityReadEmailBinding;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import java.util.Collections;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import unnamed.AdapterClickHandler;
import unnamed.AuthStore;
import unnamed.BaseActivity;
import unnamed.ClickHandler;
import unnamed.EditorActionHandler;
import unnamed.EmailAdapter;
import unnamed.EmailLoadTask;
import unnamed.EmailPager;
import unnamed.EmailPagingSource;
import unnamed.EventHandler;
import unnamed.Mailbox;
import app.di3.AppComponent;
import unnamed.ScrollHandler;
import unnamed.SearchScope;
import unnamed.SearchTextWatcher;
import unnamed.SignedInTask;
import unnamed.SortOrder;
import unnamed.StatusFilter;

public final class ReadEmailActivity extends BaseActivity {
    public ActivityReadEmailBinding binding;
    public AuthStore auth;
    public EmailPager emailPager;
    /**
     * Set on the first inject call and never cleared.
     */
    public boolean injected = false;
    public final EmailAdapter emailAdapter;
    public Mailbox mailbox;
    /**
     * Most recent load coroutine, kept so that a reset can cancel it before the next load starts.
     */
    public Job loadJob;
    /**
     * Token for the next page. Null means no further page is known, which blocks every non-reset
     * load; a reset sets it back to null.
     */
    public String pageToken;
    /**
     * Once true, it blocks non-reset loads, lets showStatusMessage pick the empty-state text and
     * stops refreshAuthUi's automatic load. A reset clears it.
     */
    public boolean endReached;
    /**
     * True from the start of each load. While it is true, non-reset loads and the automatic load
     * in refreshAuthUi are skipped.
     */
    public boolean loading;
    /**
     * Bumped by every reset; its value at launch time goes to EmailLoadTask, so a load started
     * before a reset carries a lower number than this field.
     */
    public int requestGeneration;
    public SearchScope scope;
    public SortOrder sortOrder;
    public StatusFilter statusFilter;
    public String searchQuery;
    /**
     * Messages loaded so far. A reset clears the list, and its emptiness decides whether the
     * centre progress bar and the empty-state text can appear.
     */
    public final ArrayList emails;
    public Job searchJob;
    public static final int DEFAULT_INDEX = 0;
    public final ActivityResultLauncher resultLauncher;

    /**
     * Sets up fields only, since no views exist yet. Starting state is INBOX, search scope ALL,
     * NEWEST first, status ALL and a blank query.
     */
    public ReadEmailActivity() {
        // inject is called from the context-available callback rather than from onCreate's body.
        this.addOnContextAvailableListener(context -> inject());
        // The adapter is final and created once; loadEmails empties it in place instead of
        // replacing it.
        this.emailAdapter = new EmailAdapter(new AdapterClickHandler(this));
        this.mailbox = Mailbox.INBOX;
        this.scope = SearchScope.ALL;
        this.sortOrder = SortOrder.NEWEST;
        this.statusFilter = StatusFilter.ALL;
        this.searchQuery = "";
        this.emails = new ArrayList<>();
        // registerForActivityResult must be called before the activity reaches STARTED, so it runs
        // at construction. Results go to an EventHandler holding this activity.
        this.resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EventHandler(this));
    }

    /**
     * Runs its body at most once per instance, because injected is set to true before the
     * component is read.
     */
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            ((AppComponent) this.generatedComponent()).getClass();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views of activity_read_email by hand; the id of the first missing view is reported
        View rootView = this.getLayoutInflater().inflate(R.layout.activity_read_email, null, false);
        int id = R.id.emailList;
        RecyclerView emailList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.emailList);
        if (emailList != null) {
            id = R.id.emailListGroup;
            LinearLayout emailListGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.emailListGroup);
            if (emailListGroup != null) {
                id = R.id.emailMailboxTitle;
                TextView mailboxTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.emailMailboxTitle);
                if (mailboxTitle != null) {
                    id = R.id.emailMessage;
                    TextView emailMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.emailMessage);
                    if (emailMessage != null) {
                        id = R.id.emailProgress;
                        ProgressBar emailProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.emailProgress);
                        if (emailProgress != null) {
                            id = R.id.emailRefresh;
                            SwipeRefreshLayout emailRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView,
                                    R.id.emailRefresh);
                            if (emailRefresh != null) {
                                id = R.id.emailScopeGroup;
                                ChipGroup scopeGroup = (ChipGroup) ViewBindings.findChildViewById(rootView,
                                        R.id.emailScopeGroup);
                                if (scopeGroup != null) {
                                    id = R.id.emailSearch;
                                    EditText emailSearch = (EditText) ViewBindings.findChildViewById(rootView, R.id.emailSearch);
                                    if (emailSearch != null) {
                                        id = R.id.emailSignInButton;
                                        MaterialButton signInButton = (MaterialButton) ViewBindings.findChildViewById(rootView,
                                                R.id.emailSignInButton);
                                        if (signInButton != null) {
                                            id = R.id.emailSignInError;
                                            TextView signInError = (TextView) ViewBindings.findChildViewById(rootView,
                                                    R.id.emailSignInError);
                                            if (signInError != null) {
                                                id = R.id.emailSignInGroup;
                                                LinearLayout signInGroup = (LinearLayout) ViewBindings.findChildViewById(rootView,
                                                        R.id.emailSignInGroup);
                                                if (signInGroup != null) {
                                                    id = R.id.emailToolbar;
                                                    MaterialToolbar emailToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView,
                                                            R.id.emailToolbar);
                                                    if (emailToolbar != null) {
                                                        // The three scope chips must exist for binding to
                                                        // succeed, but only their ChipGroup is kept in the
                                                        // binding.
                                                        id = R.id.scopeAll;
                                                        if ((Chip) ViewBindings.findChildViewById(rootView, R.id.scopeAll)
                                                                != null) {
                                                            id = R.id.scopeFrom;
                                                            if ((Chip) ViewBindings.findChildViewById(rootView,
                                                                    R.id.scopeFrom) != null) {
                                                                id = R.id.scopeSubject;
                                                                if ((Chip) ViewBindings.findChildViewById(rootView,
                                                                        R.id.scopeSubject)
                                                                        != null) {
                                                                    // The layout's root must be a LinearLayout; any
                                                                    // other root type throws ClassCastException here.
                                                                    LinearLayout root = (LinearLayout) rootView;
                                                                    this.binding = new ActivityReadEmailBinding(root,
                                                                            emailList, emailListGroup, mailboxTitle,
                                                                            emailMessage, emailProgress, emailRefresh,
                                                                            scopeGroup, emailSearch, signInButton,
                                                                            signInError, signInGroup, emailToolbar);
                                                                    this.setContentView(root);
                                                                    // auth is assigned before refreshAuthUi at the end,
                                                                    // which reads it and would throw if it were still
                                                                    // unset.
                                                                    this.auth = new AuthStore(this);
                                                                    this.emailPager = new EmailPager(new EmailPagingSource(this));

                                                                    ActivityReadEmailBinding binding = this.binding;
                                                                    if (binding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    TextView search = (EditText) binding.emailSearch;
                                                                    SwipeRefreshLayout refresh = (SwipeRefreshLayout) binding.emailRefresh;
                                                                    RecyclerView list = (RecyclerView) binding.emailList;
                                                                    Toolbar toolbar = (MaterialToolbar) binding.emailToolbar;
                                                                    // The integer tells apart the three targets sharing
                                                                    // ClickHandler: 0 for the toolbar navigation, 1 for
                                                                    // the mailbox title, 2 for the sign-in button.
                                                                    toolbar.setNavigationOnClickListener(new ClickHandler(this, 0));
                                                                    // The menu has to be inflated before refreshAuthUi
                                                                    // runs. Otherwise findItem returns null for
                                                                    // menuFilterSort, menuAccount and menuAccountEmail,
                                                                    // and their visibility and title updates are
                                                                    // skipped.
                                                                    toolbar.inflateMenu(R.menu.menu_read_email);
                                                                    // One EventHandler type serves four roles: activity
                                                                    // results, menu clicks, swipe refresh and scope chip
                                                                    // changes.
                                                                    toolbar.setOnMenuItemClickListener(new EventHandler(this));
                                                                    ((TextView) binding.mailboxTitle)
                                                                            .setOnClickListener(new ClickHandler(this, 1));
                                                                    refresh.setColorSchemeResources(R.color.colorPrimary);
                                                                    refresh.setOnRefreshListener(new EventHandler(this));
                                                                    // Vertical and not reversed, so the first message in
                                                                    // emails is drawn at the top.
                                                                    list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                                                                    list.setAdapter(this.emailAdapter);
                                                                    list.addOnScrollListener(new ScrollHandler(this));
                                                                    ((MaterialButton) binding.signInButton)
                                                                            .setOnClickListener(new ClickHandler(this, 2));
                                                                    // The search box has two listeners: text changes go
                                                                    // to SearchTextWatcher, and keyboard actions go to
                                                                    // EditorActionHandler.
                                                                    search.addTextChangedListener(new SearchTextWatcher(this));
                                                                    search.setOnEditorActionListener(new EditorActionHandler(this));
                                                                    ((ChipGroup) binding.scopeGroup)
                                                                            .setOnCheckedStateChangeListener(new EventHandler(this));
                                                                    // Must be the last step because it can start the
                                                                    // first load, which uses the binding, auth and
                                                                    // adapter set up above.
                                                                    this.refreshAuthUi();
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds the view being looked up, and
        // getResourceName turns it into a readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Any view attached to the window can supply the token, and the root is used here; flags 0
     * places no condition on hiding the keyboard.
     */
    public final void hideKeyboard() {
        // input_method is the system service name for InputMethodManager.
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        ActivityReadEmailBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        imm.hideSoftInputFromWindow(((LinearLayout) binding.root).getWindowToken(), 0);
    }

    /**
     * With reset true, it starts over from the first page. With reset false, it fetches the next
     * page only when no load is running, the end is not reached and a page token is known. When
     * the user is signed out, both cases do nothing.
     */
    public final void loadEmails(boolean reset) {
        AuthStore authStore = this.auth;
        if (authStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
            throw null;
        }
        // The flag defaults to false when missing, so a fresh install never loads.
        if (!((SharedPreferences) authStore.preferences).getBoolean("signed_in", false)) {
            return;
        }
        if (reset) {
            // Example: requestGeneration 3 with a running job; the reset makes it 4, cancels that
            // job, and the new EmailLoadTask gets 4, while the older task still holds 3.
            this.requestGeneration++;
            Job it = this.loadJob;
            if (it != null) {
                it.cancel(null);
            }
            this.pageToken = null;
            this.emails.clear();
            EmailAdapter adapter = this.emailAdapter;
            // items is replaced directly, so notifyDataSetChanged is required for the old rows to
            // disappear before the first new page arrives.
            adapter.items = Collections.emptyList();
            adapter.notifyDataSetChanged();
            this.endReached = false;
            this.loading = false;
        } else if (this.loading || this.endReached || this.pageToken == null) {
            // Paging guard: a second request while a page is in flight, after the last page, or
            // before any token exists ends here.
            return;
        }
        // Read after a possible reset, so the task receives the bumped number.
        int generation = this.requestGeneration;
        this.loading = true;
        // The swipe spinner is switched off at the start of every load; only the centre progress
        // bar, set by showStatusMessage, follows the load.
        ActivityReadEmailBinding activityReadEmailBinding = this.binding;
        if (activityReadEmailBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((SwipeRefreshLayout) activityReadEmailBinding.emailRefresh).setRefreshing(false);
        // With loadingInProgress true and no message, the message line is hidden, and the progress
        // bar appears only while emails is empty.
        this.showStatusMessage(null, true);
        // lifecycleScope is cancelled when the activity is destroyed, which ends the load with it;
        // the Job is kept in loadJob for the next reset.
        this.loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new EmailLoadTask(generation, null, this));
    }

    /**
     * Shows the sign-in group when signed out, or the list group plus the title when signed in. As
     * a side effect, it starts a reset load when signed in, not loading and not at the end.
     */
    public final void refreshAuthUi() {
        ActivityReadEmailBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextView title = (TextView) binding.mailboxTitle;
        Toolbar toolbar = (MaterialToolbar) binding.emailToolbar;
        AuthStore authStore = this.auth;
        if (authStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
            throw null;
        }
        // In the visibility calls below, 8 is View.GONE and 0 is View.VISIBLE; the title always
        // takes the list group's state.
        boolean signedIn = ((SharedPreferences) authStore.preferences).getBoolean("signed_in", false);
        ((LinearLayout) binding.signInGroup).setVisibility(signedIn ? 8 : 0);
        ((LinearLayout) binding.listGroup).setVisibility(signedIn ? 0 : 8);
        title.setVisibility(!signedIn ? 8 : 0);
        // The title text is set even while hidden, so it matches mailbox when it reappears.
        title.setText(this.mailbox.labelRes);
        MenuItem filterSortItem = toolbar.getMenu().findItem(R.id.menuFilterSort);
        if (filterSortItem != null) {
            filterSortItem.setVisible(signedIn);
        }
        MenuItem accountItem = toolbar.getMenu().findItem(R.id.menuAccount);
        if (accountItem != null) {
            accountItem.setVisible(signedIn);
        }
        MenuItem emailItem = toolbar.getMenu().findItem(R.id.menuAccountEmail);
        if (emailItem != null) {
            AuthStore emailStore = this.auth;
            if (emailStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("auth");
                throw null;
            }
            String email = ((SharedPreferences) emailStore.preferences).getString("email", null);
            // With no stored email, the menu item gets a blank title.
            emailItem.setTitle(email == null ? "" : email);
        }
        // After onCreate, endReached and loading are both false, so a signed-in user gets a load
        // at once; a call made after endReached becomes true starts no reload.
        if (signedIn && !this.endReached && !this.loading) {
            this.loadEmails(true);
        }
    }

    /**
     * A non-null message is shown as given. A null message asks the method to choose the
     * empty-state text or to hide the line.
     */
    public final void showStatusMessage(String message, boolean loadingInProgress) {
        ActivityReadEmailBinding activityReadEmailBinding = this.binding;
        if (activityReadEmailBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextView emailMessage = (TextView) activityReadEmailBinding.emailMessage;
        View emailProgress = (ProgressBar) activityReadEmailBinding.emailProgress;
        // Because the list must be empty, loading further pages under existing rows shows no
        // centre spinner.
        emailProgress.setVisibility(loadingInProgress && this.emails.isEmpty() ? 0 : 8);
        if (message == null) {
            if (!loadingInProgress && this.endReached && this.emails.isEmpty()) {
                // Example: loading done, endReached true, no emails, scope ALL and a blank query
                // give email_empty with the mailbox label; the same with query "abc" or any other
                // scope gives email_no_results.
                if (this.scope == SearchScope.ALL && this.searchQuery.length() <= 0) {
                    message = this.getString(R.string.email_empty, this.getString(this.mailbox.labelRes));
                } else {
                    message = this.getString(R.string.email_no_results);
                }
            } else {
                message = null;
            }
        }
        emailMessage.setText(message != null ? message : "");
        // An empty string is still set when hidden, so stale text does not return if the view is
        // made visible.
        emailMessage.setVisibility(message != null ? 0 : 8);
    }

    /**
     * Handles a failed sign-in: re-enables the button, shows messageRes or hides the error line
     * when it is null, wipes the auth preferences and redraws the screen.
     */
    public final void showSignInError(Integer messageRes) {
        ActivityReadEmailBinding activityReadEmailBinding = this.binding;
        if (activityReadEmailBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((MaterialButton) activityReadEmailBinding.signInButton).setEnabled(true);
        if (messageRes != null) {
            ActivityReadEmailBinding activityReadEmailBinding2 = this.binding;
            if (activityReadEmailBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((TextView) activityReadEmailBinding2.signInError).setText(messageRes.intValue());
        }
        ActivityReadEmailBinding activityReadEmailBinding3 = this.binding;
        if (activityReadEmailBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((TextView) activityReadEmailBinding3.signInError).setVisibility((messageRes != null) ? 0 : 8);
        AuthStore authStore = this.auth;
        if (authStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
            throw null;
        }
        ((SharedPreferences) authStore.preferences).edit().clear().apply();
        // With signed_in now false, this shows the sign-in group and starts no load.
        this.refreshAuthUi();
    }

    /**
     * The flag is stored first, so the refreshAuthUi call at the end sees signed in and starts a
     * reset load.
     */
    public final void onSignedIn() {
        AuthStore authStore = this.auth;
        if (authStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
            throw null;
        }
        ((SharedPreferences) authStore.preferences).edit().putBoolean("signed_in", true).apply();
        // launch returns without waiting for SignedInTask to finish.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SignedInTask(this));
        ActivityReadEmailBinding activityReadEmailBinding = this.binding;
        if (activityReadEmailBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((MaterialButton) activityReadEmailBinding.signInButton).setEnabled(true);
        this.refreshAuthUi();
    }
}
