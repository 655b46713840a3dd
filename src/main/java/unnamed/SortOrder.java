package unnamed;

/** Order of the e-mail list. */
public enum SortOrder {
    NEWEST, OLDEST
}
