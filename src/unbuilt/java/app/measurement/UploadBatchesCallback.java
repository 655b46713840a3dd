/*
 * Receives upload batches over Binder on behalf of an UploadService and hands them to a thread
 * waiting on a shared AtomicReference. A transaction with code 2 is unparceled into UploadBatches
 * and passed to onBatchesUploaded, which logs the count, stores the batches and wakes the waiters.
 */
package app.measurement;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.internal.measurement.y_2;

import java.util.concurrent.atomic.AtomicReference;

public final class UploadBatchesCallback extends x_2 implements UploadBatchesListener
{
    public final AtomicReference resultRef;
    public final UploadService owner;

    public UploadBatchesCallback(UploadService uploadService, AtomicReference atomicReference)
    {
        super("com.google.android.gms.measurement.internal.IUploadBatchesCallback");
        this.resultRef = atomicReference;
        this.owner = uploadService;
    }

    @Override
    public final boolean c0(int code, Parcel parcel, Parcel parcel2)
    {
        if (code == 2)
        {
            UploadBatches batches = (UploadBatches) y_2.a(parcel, UploadBatches.CREATOR);
            y_2.d(parcel);
            onBatchesUploaded(batches);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final void onBatchesUploaded(UploadBatches batches)
    {
        AtomicReference atomicReference = this.resultRef;
        // The store and notifyAll run under the reference's own monitor, which notifyAll requires;
        // threads waiting on that monitor then wake and can read the batches.
        synchronized (atomicReference)
        {
            DiagnosticsLogger diagnosticsLogger = ((MeasurementService) this.owner.service).logger;
            MeasurementService.ensureInitialized(diagnosticsLogger);
            diagnosticsLogger.logChannel.log(batches.entries.size(), "[sgtm] Got upload batches from service. count");
            atomicReference.set(batches);
            atomicReference.notifyAll();
        }
    }
}
