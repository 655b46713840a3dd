/*
 * Immutable holder of a code and a start and end time that writes itself to a Parcel as three
 * numbered fields inside an object envelope opened by beginObject and closed by finishObject.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ParcelCreator;
import parcelable.AbstractParcelable;
import writer.ParcelWriter;

public final class ParcelableRange extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableRange> CREATOR = new ParcelCreator(12);
    public final long endTime;
    public final int code;
    public final long startTime;

    public ParcelableRange(int code, long startTime, long endTime) {
        this.startTime = startTime;
        this.code = code;
        this.endTime = endTime;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields go out as startTime, code, endTime under ids 1, 2, 3, which differs from the
        // constructor's order (code first); the header from beginObject is handed back to
        // finishObject.
        int header = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeFieldHeader(parcel, 1, 8);
        parcel.writeLong(this.startTime);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeFieldHeader(parcel, 3, 8);
        parcel.writeLong(this.endTime);
        ParcelWriter.finishObject(parcel, header);
    }
}
