package unnamed;

import java.io.IOException;

/** Pages through the mailbox: a null token is the first page. */
public final class EmailPager {
    private final EmailPagingSource source;

    public EmailPager(EmailPagingSource source) {
        this.source = source;
    }

    public MailPage loadPage(String pageToken) throws IOException {
        return source.load(pageToken);
    }
}
