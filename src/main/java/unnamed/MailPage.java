package unnamed;

import java.util.List;

/** A page of e-mails; nextPageToken is null on the last page. */
public final class MailPage {
    public final List<EmailMessage> messages;
    public final String nextPageToken;

    public MailPage(List<EmailMessage> messages, String nextPageToken) {
        this.messages = messages;
        this.nextPageToken = nextPageToken;
    }
}
