package unnamed;

/** A piece of the text, [start, end), spoken as one utterance. */
public final class TextChunk {
    public final int start;
    public final int end;

    public TextChunk(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
