package unnamed;

/** The failure of a hand-written view binding whose layout lacks a required view. */
public final class BindingErrors {
    private BindingErrors() {
    }

    public static void raise(String message) {
        throw new NullPointerException(message);
    }
}
