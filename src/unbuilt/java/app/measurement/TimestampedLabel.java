/*
 * Pairs a label with the elapsed-realtime milliseconds since boot, read once at construction; a
 * null clock from the session throws NullPointerException.
 */
package app.measurement;

import android.os.SystemClock;

public final class TimestampedLabel {
    public final long createdAtMillis;
    public final String label;

    public TimestampedLabel(TraceSession traceSession, String str) {
        this.label = str;
        traceSession.getClock().getClass();
        this.createdAtMillis = SystemClock.elapsedRealtime();
    }
}
