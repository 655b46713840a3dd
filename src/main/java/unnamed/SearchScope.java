package unnamed;

/** Which fields the e-mail search looks in. */
public enum SearchScope {
    ALL, FROM, SUBJECT
}
