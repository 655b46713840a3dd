package unnamed;

/** Failure of a hand-written view binding in an adapter. */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    /** Always throws; called when a required view is missing from a row layout. */
    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
