package unnamed;

import com.velvirel.text2speech.R;

/** The mailboxes the e-mail list can show; providerName is the provider's label. */
public enum Mailbox {
    INBOX(R.string.email_mailbox_inbox, "INBOX"),
    STARRED(R.string.email_mailbox_starred, "STARRED"),
    SENT(R.string.email_mailbox_sent, "SENT");

    public final int labelRes;
    public final String providerName;

    Mailbox(int labelRes, String providerName) {
        this.labelRes = labelRes;
        this.providerName = providerName;
    }
}
