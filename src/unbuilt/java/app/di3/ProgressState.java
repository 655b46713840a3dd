/*
 * Value type carrying one progress integer; equality, hash code and text are all derived from that
 * number alone.
 */
package app.di3;

import h0.p_2;

public final class ProgressState extends Result {
    public final int progress;

    public ProgressState(int progress) {
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProgressState)) {
            return false;
        } else {
            ProgressState that = (ProgressState)other;
            return this.progress == that.progress;
        }
    }

    @Override
    public final int hashCode() {
        // Returns the progress itself, which stays consistent with equals: two states with
        // progress 42 are equal and both hash to 42.
        return this.progress;
    }

    @Override
    public final String toString() {
        return p_2.n(this.progress, "Progress(progress=", ")");
    }
}
