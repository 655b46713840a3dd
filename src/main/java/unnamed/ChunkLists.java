package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** Builds the chunk list of ScanTextActivity.speakFrom. */
public final class ChunkLists {
    private ChunkLists() {
    }

    /** Adds [start, end) of text as a chunk unless it holds only whitespace. */
    public static void addChunk(int start, int end, String text, List chunks) {
        if (end > start && !StringsKt.isBlank(text.substring(start, end))) {
            chunks.add(new TextChunk(start, end));
        }
    }
}
