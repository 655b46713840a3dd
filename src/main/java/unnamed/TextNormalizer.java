package unnamed;

/** Prepares a chunk for the speech engine: line breaks and tabs become spaces, so the length stays. */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    public static String normalize(String text, String language) {
        return text.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
    }
}
