/*
 * Handles three kinds of click on the e-mail screen, chosen by the kind given at construction. Any
 * kind other than 0 or 1 falls through to the sign-in branch. The mailbox picker builds its labels
 * in Mailbox enum order, so a dialog index maps straight back to an enum constant. A pick stores
 * the new mailbox, refreshes the sign-in UI and reloads the list from the start.
 */
package unnamed;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.readEmail.ReadEmailActivity;

/**
 * Clicks of ReadEmailActivity: kind 0 the toolbar's back arrow, kind 1 the mailbox title (choose
 * a mailbox), kind 2 the sign-in button.
 */
public final class ClickHandler implements View.OnClickListener {
    private final ReadEmailActivity activity;
    private final int kind;

    public ClickHandler(ReadEmailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1: {
                Mailbox[] mailboxes = Mailbox.values();
                CharSequence[] labels = new CharSequence[mailboxes.length];
                for (int i = 0; i < mailboxes.length; i++) {
                    labels[i] = activity.getString(mailboxes[i].labelRes);
                }
                new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.email_choose_mailbox)
                        .setSingleChoiceItems(labels, activity.mailbox.ordinal(), (dialog, which) -> {
                            dialog.dismiss();
                            activity.mailbox = mailboxes[which];
                            activity.refreshAuthUi();
                            activity.loadEmails(true);
                        })
                        .show();
                break;
            }
            default: {
                // The button is disabled before the sign-in intent is requested, whether or not an
                // intent comes back.
                activity.binding.signInButton.setEnabled(false);
                android.content.Intent signIn = MailProvider.signInIntent(activity);
                // When MailProvider returns no intent, the error message is shown and nothing is
                // launched.
                if (signIn == null) {
                    activity.showSignInError(R.string.email_sign_in_unavailable);
                } else {
                    activity.resultLauncher.launch(signIn);
                }
                break;
            }
        }
    }
}
