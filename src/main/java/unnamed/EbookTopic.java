package unnamed;

/** Catalogue topics whose keyword the e-book screen names through this enum. */
public enum EbookTopic {
    BEDTIME("bedtime"),
    SHORT_STORIES("short stories");

    public final String keyword;

    EbookTopic(String keyword) {
        this.keyword = keyword;
    }
}
