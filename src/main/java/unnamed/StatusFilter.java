package unnamed;

/** Read-status filter of the e-mail list. */
public enum StatusFilter {
    ALL, UNREAD
}
