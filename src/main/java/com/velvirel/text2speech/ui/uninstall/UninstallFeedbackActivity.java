/*
 * Shows an uninstall feedback screen with reason choices, a comment field, a toolbar and an
 * uninstall button. onCreate inflates the layout, checks that each required view exists in a fixed
 * order, and throws naming the first one missing. Once all are found it builds the binding, makes
 * the toolbar the action bar with an up arrow and title, and hands the toolbar navigation and the
 * uninstall button to FeedbackClickListener with codes 0 and 1. Injection runs once through a
 * context-available callback registered in the constructor.
 */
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

import androidx.viewbinding.ViewBindings;
import androidx.appcompat.app.ActionBar;
import unnamed.FeedbackClickListener;
import app.di3.AppComponent;
import unnamed.ActivityUninstallFeedbackBinding;
import unnamed.BaseActivity;

public final class UninstallFeedbackActivity extends BaseActivity {
    public ActivityUninstallFeedbackBinding binding;
    /**
     * Guards inject so repeated context-available callbacks do the work only once.
     */
    public boolean injected = false;

    public UninstallFeedbackActivity() {
        // Registered in the constructor so injection runs as soon as a context exists, before
        // onCreate.
        addOnContextAvailableListener(context -> inject());
    }

    @Override
    public final void inject() {
        // The cast fails at once if the generated component is not an AppComponent, and getClass
        // throws if it is null.
        if (!injected) {
            injected = true;
            ((AppComponent) generatedComponent()).getClass();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so this view becomes the root passed to setContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_uninstall_feedback, null, false);
        // Tracks the view being looked up so a missing one can be reported
        int missingId = R.id.commentEditText;
        // Each lookup runs only if the one before it succeeded, and missingId is moved forward
        // first, so the exception names exactly the first view not found.
        TextInputEditText commentEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.commentEditText);
        if (commentEditText != null) {
            missingId = R.id.commentInputLayout;
            // The input layout and radio buttons are only checked for presence; just the comment
            // field, reason group, toolbar and button go into the binding.
            if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.commentInputLayout) != null) {
                missingId = R.id.reasonAds;
                if ((RadioButton) ViewBindings.findChildViewById(view, R.id.reasonAds) != null) {
                    missingId = R.id.reasonBetterApp;
                    if ((RadioButton) ViewBindings.findChildViewById(view, R.id.reasonBetterApp) != null) {
                        missingId = R.id.reasonBugs;
                        if ((RadioButton) ViewBindings.findChildViewById(view, R.id.reasonBugs) != null) {
                            missingId = R.id.reasonDontNeed;
                            if ((RadioButton) ViewBindings.findChildViewById(view, R.id.reasonDontNeed) != null) {
                                missingId = R.id.reasonExpensive;
                                if ((RadioButton) ViewBindings.findChildViewById(view, R.id.reasonExpensive) != null) {
                                    missingId = R.id.reasonGroup;
                                    RadioGroup reasonGroup = (RadioGroup) ViewBindings.findChildViewById(view, R.id.reasonGroup);
                                    if (reasonGroup != null) {
                                        missingId = R.id.reasonLanguageNotFound;
                                        if ((RadioButton) ViewBindings.findChildViewById(view, R.id.reasonLanguageNotFound) != null) {
                                            missingId = R.id.reasonMissingFeatures;
                                            if ((RadioButton) ViewBindings.findChildViewById(view, R.id.reasonMissingFeatures) != null) {
                                                missingId = R.id.reasonOther;
                                                if ((RadioButton) ViewBindings.findChildViewById(view, R.id.reasonOther) != null) {
                                                    missingId = R.id.reasonPoorVoiceQuality;
                                                    if ((RadioButton) ViewBindings.findChildViewById(view, R.id.reasonPoorVoiceQuality) != null) {
                                                        missingId = R.id.toolbar;
                                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                                        if (toolbar != null) {
                                                            missingId = R.id.uninstallButton;
                                                            MaterialButton uninstallButton = (MaterialButton) ViewBindings.findChildViewById(view,
                                                                    R.id.uninstallButton);
                                                            if (uninstallButton != null) {
                                                                // The layout root must be a LinearLayout, or this
                                                                // cast throws.
                                                                LinearLayout root = (LinearLayout) view;
                                                                this.binding = new ActivityUninstallFeedbackBinding(root, commentEditText,
                                                                        reasonGroup, toolbar, uninstallButton);
                                                                setContentView(root);
                                                                // The binding's toolbar becomes the support action
                                                                // bar, so the two getSupportActionBar calls below
                                                                // return it; they are still null-checked.
                                                                setSupportActionBar((Toolbar) binding.toolbar);

                                                                ActionBar actionBar1 = getSupportActionBar();
                                                                if (actionBar1 != null) {
                                                                    actionBar1.setDisplayHomeAsUpEnabled(true);
                                                                }
                                                                ActionBar bar = getSupportActionBar();
                                                                if (bar != null) {
                                                                    bar.setTitle(getString(R.string.uninstall_feedback_toolbar_title));
                                                                }
                                                                ((Toolbar) binding.toolbar).setNavigationOnClickListener(new FeedbackClickListener(this, 0));
                                                                ((MaterialButton) binding.uninstallButton).setOnClickListener(new FeedbackClickListener(this, 1));
                                                                // Reached only after every view was found and both
                                                                // listeners were attached; returning skips the
                                                                // exception below.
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
        // Reached when any lookup returns null; getResourceName turns the id in missingId into its
        // readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

}
