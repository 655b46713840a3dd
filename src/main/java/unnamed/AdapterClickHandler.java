/*
 * Each call starts a new ScanTextActivity from the ReadEmailActivity given at construction, and
 * nothing is kept between taps.
 */
package unnamed;

import android.content.Intent;

import com.velvirel.text2speech.ui.readEmail.ReadEmailActivity;
import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

/** A tapped e-mail opens the read-aloud screen with its id, subject, sender and date. */
public final class AdapterClickHandler {
    private final ReadEmailActivity activity;

    public AdapterClickHandler(ReadEmailActivity activity) {
        this.activity = activity;
    }

    public void onEmailClicked(EmailMessage message) {
        // The extras travel under fixed keys: email_sender takes the message's from field, and
        // email_date takes its dateMs value.
        activity.startActivity(new Intent(activity, ScanTextActivity.class)
                .putExtra("email_id", message.id)
                .putExtra("email_subject", message.subject)
                .putExtra("email_sender", message.from)
                .putExtra("email_date", message.dateMs));
    }
}
