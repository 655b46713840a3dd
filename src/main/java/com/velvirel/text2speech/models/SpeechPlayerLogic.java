package com.velvirel.text2speech.models;

import kotlin.collections.CollectionsKt;

/**
 * Pure seek/rewind/loop math.
 */
public final class SpeechPlayerLogic {
    
    /** Back-to-start-of-current vs previous-sentence window. */
    public static final long RESTART_WINDOW_MS = 1500L;
    @org.jetbrains.annotations.NotNull()
    public static final com.velvirel.text2speech.models.SpeechPlayerLogic INSTANCE = new SpeechPlayerLogic();
    
    private SpeechPlayerLogic() {
        super();
    }
    
    /**
     * Next sentence start after [pos], or null at the end.
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.Long nextTarget(@org.jetbrains.annotations.NotNull()
    java.util.List<com.velvirel.text2speech.models.SpeechTimeline.Segment> segs, long pos) {
        if (segs.isEmpty()) {
            return null;
        }
        // The index is that of the segment containing pos; the one after it is the target.
        SpeechTimeline.Segment next = (SpeechTimeline.Segment) CollectionsKt.getOrNull(
                segs, SpeechTimeline.INSTANCE.segmentAt(segs, pos) + 1);
        if (next != null) {
            return next.getStartMs();
        }
        return null;
    }
    
    /** Rewind rule: >1.5s into a sentence restarts it; else previous sentence. */
    public final long previousTarget(@org.jetbrains.annotations.NotNull()
    java.util.List<com.velvirel.text2speech.models.SpeechTimeline.Segment> segs, long pos) {
        if (segs.isEmpty()) {
            return 0L;
        }
        int index = SpeechTimeline.INSTANCE.segmentAt(segs, pos);
        SpeechTimeline.Segment current = segs.get(index);
        // Uses <=, so exactly 1500 ms in still goes back. Example: a start at 10000 with pos 11200
        // goes to the previous start, and pos 12000 restarts at 10000. Index 0 always restarts
        // itself.
        if (pos - current.getStartMs() <= RESTART_WINDOW_MS && index != 0) {
            index--;
            return segs.get(index).getStartMs();
        }
        return current.getStartMs();
    }
    
    /**
     * Sentence repeat: true when the flag is set and [pos] is within 60ms of the
     * segment's end.
     */
    public final boolean shouldLoopSegment(@org.jetbrains.annotations.Nullable()
    com.velvirel.text2speech.models.SpeechTimeline.Segment seg, long pos, boolean endedNaturally) {
        // Example: end 10000 with pos 9950 loops. A null segment, or playback that did not end
        // naturally, never loops.
        return endedNaturally && seg != null && pos >= seg.getEndMs() - 60L;
    }
    
    /**
     * Wall-clock sleep countdown text ("M:SS"), or null when the timer is off
     * (endsAt <= 0) or has already run out.
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String sleepRemaining(long endsAt, long now) {
        if (endsAt > 0L && endsAt > now) {
            // Rounds up, so 1 ms left shows "0:01", never "0:00". Example: 61001 ms gives 62 s,
            // which is "1:02". Minutes are not capped, so 3600 s shows "60:00".
            int seconds = (int) ((endsAt - now + 999L) / 1000L);
            return String.format("%d:%02d", seconds / 60, seconds % 60);
        }
        return null;
    }
}
