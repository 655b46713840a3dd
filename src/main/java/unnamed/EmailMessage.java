package unnamed;

/** One e-mail as the mail provider lists it; body is filled only when a single message is read. */
public final class EmailMessage {
    public final String id;
    public final String from;
    public final String subject;
    public final String snippet;
    public final long dateMs;
    public final boolean unread;
    public final String body;

    public EmailMessage(String id, String from, String subject, String snippet, long dateMs, boolean unread, String body) {
        this.id = id;
        this.from = from;
        this.subject = subject;
        this.snippet = snippet;
        this.dateMs = dateMs;
        this.unread = unread;
        this.body = body;
    }
}
