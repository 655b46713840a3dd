package com.velvirel.text2speech.ui.uninstall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velvirel.text2speech.R;

import unnamed.ViewFinder;
import unnamed.SupportActionBar;
import unnamed.FeedbackClickListener;
import unnamed.HiltComponent;
import unnamed.ContextAvailableListener;
import unnamed.ActivityUninstallFeedbackBinding;
import unnamed.BaseActivity;
import unnamed.Preconditions;

public final class UninstallFeedbackActivity extends BaseActivity {
    public ActivityUninstallFeedbackBinding binding;
    public boolean injected = false;

    public UninstallFeedbackActivity() {
        addOnContextAvailableListener(new ContextAvailableListener(this, 21));
    }

    /**
     * The flag makes this body run only once per instance.
     */
    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((HiltComponent) generatedComponent()).getClass();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, so the root's layout params come only from the layout file.
        // The root must be a LinearLayout because of the cast below.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_uninstall_feedback, null, false);
        // Tracks the view being looked up so a missing one can be reported
        int missingId = R.id.commentEditText;
        TextInputEditText commentEditText = (TextInputEditText) ViewFinder.find(view, R.id.commentEditText);
        if (commentEditText != null) {
            missingId = R.id.commentInputLayout;
            if ((TextInputLayout) ViewFinder.find(view, R.id.commentInputLayout) != null) {
                missingId = R.id.reasonAds;
                // The individual reason buttons are checked for presence only. The binding keeps
                // just the group.
                if ((RadioButton) ViewFinder.find(view, R.id.reasonAds) != null) {
                    missingId = R.id.reasonBetterApp;
                    if ((RadioButton) ViewFinder.find(view, R.id.reasonBetterApp) != null) {
                        missingId = R.id.reasonBugs;
                        if ((RadioButton) ViewFinder.find(view, R.id.reasonBugs) != null) {
                            missingId = R.id.reasonDontNeed;
                            if ((RadioButton) ViewFinder.find(view, R.id.reasonDontNeed) != null) {
                                missingId = R.id.reasonExpensive;
                                if ((RadioButton) ViewFinder.find(view, R.id.reasonExpensive) != null) {
                                    missingId = R.id.reasonGroup;
                                    RadioGroup reasonGroup = (RadioGroup) ViewFinder.find(view, R.id.reasonGroup);
                                    if (reasonGroup != null) {
                                        missingId = R.id.reasonLanguageNotFound;
                                        if ((RadioButton) ViewFinder.find(view, R.id.reasonLanguageNotFound) != null) {
                                            missingId = R.id.reasonMissingFeatures;
                                            if ((RadioButton) ViewFinder.find(view, R.id.reasonMissingFeatures) != null) {
                                                missingId = R.id.reasonOther;
                                                if ((RadioButton) ViewFinder.find(view, R.id.reasonOther) != null) {
                                                    missingId = R.id.reasonPoorVoiceQuality;
                                                    if ((RadioButton) ViewFinder.find(view, R.id.reasonPoorVoiceQuality) != null) {
                                                        missingId = R.id.toolbar;
                                                        Toolbar toolbar = (Toolbar) ViewFinder.find(view, R.id.toolbar);
                                                        if (toolbar != null) {
                                                            missingId = R.id.uninstallButton;
                                                            MaterialButton uninstallButton = (MaterialButton) ViewFinder.find(view,
                                                                    R.id.uninstallButton);
                                                            if (uninstallButton != null) {
                                                                // Reached only when every lookup above succeeded.
                                                                // The binding must exist before any listener below
                                                                // can use it.
                                                                LinearLayout root = (LinearLayout) view;
                                                                this.binding = new ActivityUninstallFeedbackBinding(root, commentEditText,
                                                                        reasonGroup, toolbar, uninstallButton);
                                                                setContentView(root);
                                                                // Must come before getSupportActionBar, which
                                                                // otherwise has no toolbar to return.
                                                                setSupportActionBar((Toolbar) binding.toolbar);

                                                                SupportActionBar actionBar1 = getSupportActionBar();
                                                                if (actionBar1 != null) {
                                                                    actionBar1.setDisplayHomeAsUpEnabled(true);
                                                                }
                                                                SupportActionBar bar = getSupportActionBar();
                                                                if (bar != null) {
                                                                    bar.setTitle(getString(R.string.uninstall_feedback_toolbar_title));
                                                                }
                                                                ((Toolbar) binding.toolbar).setNavigationOnClickListener(new FeedbackClickListener(this, 0));
                                                                ((MaterialButton) binding.uninstallButton).setOnClickListener(new FeedbackClickListener(this, 1));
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
        // Runs only when a lookup returned null. The message holds the full resource name of that
        // id.
        Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

}
