/*
 * Client-side proxy for a remote service reached through an IBinder: each method packs its
 * arguments into a Parcel in a fixed order and sends it with its own transaction number. Void
 * methods hand the parcel to Z0 and read nothing back. Methods that return a value hand it to g0,
 * read the result from the returned reply Parcel, then recycle that reply. Parcels are read back
 * sequentially, so the write order in each method is part of the contract with the receiving side;
 * reordering, adding or dropping a write changes what the remote side decodes for that call.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.md_2;
import com.google.android.gms.internal.measurement.y_2;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends md_2 implements MeasurementServiceApi {
    /**
     * The interface descriptor string and the trailing 1 are passed unchanged to the base
     * constructor; every call made through this proxy goes to that binder.
     */
    public MeasurementServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 1);
    }

    @Override
    public final void resetData(AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        Z0(data, 18);
    }

    @Override
    public final void logEvent(EventParcel eventParcel, AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, eventParcel);
        y_2.b(data, appMetadata);
        Z0(data, 2);
    }

    @Override
    public final void clearUserData(AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        Z0(data, 27);
    }

    @Override
    public final void registerListener(AppMetadata appMetadata, RoutingSource routingSource, UploadBatchesListener uploadBatchesListener) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        y_2.b(data, routingSource);
        y_2.c(data, uploadBatchesListener);
        Z0(data, 29);
    }

    @Override
    public final void setConditionalProperty(AppMetadata appMetadata, Bundle bundle, EventCallback eventCallback) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        y_2.b(data, bundle);
        y_2.c(data, eventCallback);
        Z0(data, 31);
    }

    @Override
    public final byte[] fetchByteArray(String str, UploadPayload uploadPayload) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, uploadPayload);
        data.writeString(str);
        Parcel reply = g0(data, 9);
        byte[] createByteArray = reply.createByteArray();
        reply.recycle();
        return createByteArray;
    }

    @Override
    public final void endSession(AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        Z0(data, 26);
    }

    @Override
    public final void startSession(AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        Z0(data, 6);
    }

    @Override
    public final void setUserProperty(UserAttribute userAttribute, AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, userAttribute);
        y_2.b(data, appMetadata);
        Z0(data, 12);
    }

    @Override
    public final String getAppInstanceId(AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        Parcel reply = g0(data, 11);
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle, AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, bundle);
        y_2.b(data, appMetadata);
        Z0(data, 19);
    }

    @Override
    public final AppInstanceInfo getAppInstanceInfo(AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        Parcel reply = g0(data, 21);
        AppInstanceInfo info = (AppInstanceInfo) y_2.a(reply, AppInstanceInfo.CREATOR);
        reply.recycle();
        return info;
    }

    @Override
    public final List getConditionalProperties(String str, String str2, AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        data.writeString(str);
        data.writeString(str2);
        y_2.b(data, appMetadata);
        Parcel reply = g0(data, 16);
        // The reply is decoded as a typed list of UserAttribute records through
        // UserAttribute.CREATOR; Parcel.createTypedArrayList returns null if the sender wrote a
        // null list.
        ArrayList createTypedArrayList = reply.createTypedArrayList(UserAttribute.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void logCrashEvent(long timestamp, String str, String str2, String str3) throws RemoteException {
        Parcel data = o0();
        data.writeLong(timestamp);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        Z0(data, 10);
    }

    @Override
    public final List getUserProperties(String str, String str2, boolean z, AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        data.writeString(str);
        data.writeString(str2);
        ClassLoader classLoader = y_2.a;
        // The boolean travels as an int, 1 for true and 0 for false, placed between the two
        // strings and the metadata.
        data.writeInt(z ? 1 : 0);
        y_2.b(data, appMetadata);
        Parcel reply = g0(data, 14);
        // This reply is decoded as a list of EventParcel records, not UserAttribute, so callers
        // must cast elements accordingly.
        ArrayList createTypedArrayList = reply.createTypedArrayList(EventParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void onActivityPaused(AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        Z0(data, 25);
    }

    @Override
    public final List getConditionalPropertiesByOrigin(String str, String str2, String str3) throws RemoteException {
        Parcel data = o0();
        data.writeString(null);
        data.writeString(str2);
        data.writeString(str3);
        // No AppMetadata is sent for this call; the reply is read as a UserAttribute list, the
        // same shape as getConditionalProperties.
        Parcel reply = g0(data, 17);
        ArrayList createTypedArrayList = reply.createTypedArrayList(UserAttribute.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void onActivityResumed(AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        Z0(data, 4);
    }

    @Override
    public final void uploadBatch(UploadPayload uploadPayload, AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, uploadPayload);
        y_2.b(data, appMetadata);
        Z0(data, 1);
    }

    @Override
    public final void getSessionTime(AppMetadata appMetadata, ParcelableRange parcelableRange) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        y_2.b(data, parcelableRange);
        Z0(data, 30);
    }

    @Override
    public final void disconnect(AppMetadata appMetadata) throws RemoteException {
        Parcel data = o0();
        y_2.b(data, appMetadata);
        Z0(data, 20);
    }

    @Override
    public final List getUserPropertiesByOrigin(String str, String str2, String str3, boolean z) throws RemoteException {
        Parcel data = o0();
        data.writeString(null);
        data.writeString(str2);
        data.writeString(str3);
        ClassLoader classLoader = y_2.a;
        // Here the boolean is the last value written and no metadata follows, so this layout
        // differs from getUserProperties even though both read back EventParcel lists.
        data.writeInt(z ? 1 : 0);
        Parcel reply = g0(data, 15);
        ArrayList createTypedArrayList = reply.createTypedArrayList(EventParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }
}
