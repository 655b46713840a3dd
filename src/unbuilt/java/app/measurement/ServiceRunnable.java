/*
 * Work item that, depending on mode, either reads one typed config value for the app's id into a
 * shared AtomicReference or queues a ServiceTask on the upload service carrying that reference.
 * Modes 0 to 4 read a boolean, string, long, int or double flag while holding the reference's
 * monitor, and call notify in a finally block so a thread waiting on that same object is woken
 * even when the lookup throws. Mode 5 passes the bundle stored in preferences, and any other mode
 * passes an SGTM client routing source, each with freshly built app metadata, through
 * runOnService.
 */
package app.measurement;

import android.os.Bundle;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import tasks.ServiceTask;

public final class ServiceRunnable implements Runnable {

    public final ServiceHolder owner;

    public final AtomicReference result;

    public final int mode;

    /**
     * Every case makes the same assignments, so mode only affects run; a null holder fails here
     * with a NullPointerException from Objects.requireNonNull.
     */
    public ServiceRunnable(ServiceHolder serviceHolder, AtomicReference atomicReference, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.result = atomicReference;
                Objects.requireNonNull(serviceHolder);
                this.owner = serviceHolder;
                return;
            case 2:
                this.result = atomicReference;
                Objects.requireNonNull(serviceHolder);
                this.owner = serviceHolder;
                return;
            case 3:
                this.result = atomicReference;
                Objects.requireNonNull(serviceHolder);
                this.owner = serviceHolder;
                return;
            case 4:
                this.result = atomicReference;
                Objects.requireNonNull(serviceHolder);
                this.owner = serviceHolder;
                return;
            default:
                this.result = atomicReference;
                Objects.requireNonNull(serviceHolder);
                this.owner = serviceHolder;
                return;
        }
    }

    /**
     * Skips the null check of the other constructor and never reads direct, so a null holder fails
     * only when run dereferences owner.
     */
    public ServiceRunnable(ServiceHolder serviceHolder, AtomicReference atomicReference, int mode, boolean direct) {
        this.mode = mode;
        this.owner = serviceHolder;
        this.result = atomicReference;
    }

    /**
     * Mode 1, string flag. The reference itself is the lock, so a waiter must synchronize on this
     * same object; notify wakes at most one waiting thread.
     */
    private final void fetchFirstValue() {
        AtomicReference lock;
        AtomicReference reference = lock = this.result;
        synchronized (lock) {
            try {
                MeasurementService service = (MeasurementService) owner.host;
                reference.set(service.config.getString(service.identity().getAppId(), Flags.STRING_FLAG));
            } finally {
                this.result.notify();
            }
        }
    }

    /**
     * Mode 2, long flag, with the same lock and notify pattern as fetchFirstValue.
     */
    private final void fetchSecondValue() {
        AtomicReference lock;
        AtomicReference reference = lock = this.result;
        synchronized (lock) {
            try {
                MeasurementService service = (MeasurementService) owner.host;
                reference.set(service.config.getLong(service.identity().getAppId(), Flags.LONG_FLAG));
            } finally {
                this.result.notify();
            }
        }
    }

    /**
     * Mode 3, int flag, with the same lock and notify pattern.
     */
    private final void fetchThirdValue() {
        AtomicReference lock;
        AtomicReference reference = lock = this.result;
        synchronized (lock) {
            try {
                MeasurementService service = (MeasurementService) owner.host;
                reference.set(service.config.getInt(service.identity().getAppId(), Flags.INT_FLAG));
            } finally {
                this.result.notify();
            }
        }
    }

    /**
     * Mode 4, double flag, with the same lock and notify pattern.
     */
    private final void fetchFourthValue() {
        AtomicReference lock;
        AtomicReference reference = lock = this.result;
        synchronized (lock) {
            try {
                MeasurementService service = (MeasurementService) owner.host;
                reference.set(service.config.getDouble(service.identity().getAppId(), Flags.DOUBLE_FLAG));
            } finally {
                this.result.notify();
            }
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AtomicReference lock;
                AtomicReference reference = lock = this.result;
                // The value is set inside the lock before notify, so a waiter that re-checks the
                // reference after waking sees it; if getBoolean throws, notify still runs but the
                // reference keeps its previous value.
                synchronized (lock) {
                    try {
                        MeasurementService service = (MeasurementService) owner.host;
                        reference.set(service.config.getBoolean(service.identity().getAppId(), Flags.BOOLEAN_FLAG));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            }
            case 1:
                fetchFirstValue();
                return;
            case 2:
                fetchSecondValue();
                return;
            case 3:
                fetchThirdValue();
                return;
            case 4:
                fetchFourthValue();
                return;
            case 5: {
                ServiceHolder serviceHolder = owner;
                PreferenceHost preferenceHost = ((MeasurementService) serviceHolder.host).preferences;
                // The preferences component is required before its stored bundle is read; that
                // bundle becomes the payload of the queued task.
                MeasurementService.requireComponent(preferenceHost);
                Bundle bundle = preferenceHost.bundleValue.read();
                UploadService uploadService = ((MeasurementService) serviceHolder.host).uploadService();
                AtomicReference result = this.result;
                // If the thread or initialization check throws, no metadata is built and nothing
                // is queued, so the result reference is never filled by this path.
                uploadService.checkThread();
                uploadService.checkInitialized();
                AppMetadata appMetadata = uploadService.createAppMetadata(false);
                // The task receives the shared result reference, new metadata built with false,
                // the bundle, and code 15.
                uploadService.runOnService(new ServiceTask(uploadService, result, appMetadata, bundle, 15));
                return;
            }
            // Any mode outside 0 to 5, including negative values, lands here and queues a task
            // with code 16 and an SGTM client routing source instead of a bundle.
            default: {
                UploadService uploadService = ((MeasurementService) owner.host).uploadService();
                RoutingSource routingSource = RoutingSource.of(DestinationType.SGTM_CLIENT);
                AtomicReference result = this.result;
                uploadService.checkThread();
                uploadService.checkInitialized();
                AppMetadata appMetadata = uploadService.createAppMetadata(false);
                uploadService.runOnService(new ServiceTask(uploadService, result, appMetadata, routingSource, 16));
                return;
            }
        }
    }
}
