// Cut unchanged from src/main/java/app/measurement/TaskRunnable.java: the kinds that serve only
// library internals (measurement, WorkManager, Remote Config, widgets); the app posts kind 9 only.
package app.measurement;

import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.internal.ads.gd1;
import com.google.android.gms.internal.ads.qc_2;
import com.google.android.gms.internal.ads.v4_2;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.api.ApiConnection;
import app.api.ClientFactory;
import app.api.ConnectionCallbacks;
import app.apiclient.ApiClient;
import app.billing.DispatchTask;
import app.callbacks.CompleteTask;
import app.common.Checks;
import app.config.BackoffState;
import app.config.ConfigFetcher;
import app.connection.ConnectionStatus;
import app.constraints.WorkConstraintsTracker;
import app.dialogs.Dialog;
import app.listeners.Listener;
import app.metrics.MetricsListener;
import app.prefs.LongPreference;
import app.progress.SweepDirection;
import app.remoteconfig.ConfigStore;
import app.scroll.AutoScrollHelper;
import app.scroll.ScrollAnimator;
import app.support.AppServices;
import app.support.PositionCallback;
import app.tasks.SyncState;
import app.tasks.SyncWorker;
import app.tasks.Task;
import app.tasks2.WorkFuture;
import app.text.Strings;
import app.viewcompat.ViewCompatTags;
import app.widget.DropDownListView;
import app.widget.ValueHolder;
import app.work.FailureResult;
import app.work.Logger;
import app.work.RetryResult;
import app.workmanager.WorkManagerImpl;
import app.workspec.WorkSpec;

import java.util.Collections;
import java.util.Date;
import java.util.WeakHashMap;

/**
 * Dispatches on kind in run(), and target holds the one object the chosen branch casts and acts
 * on, so a target whose type does not match its kind makes run() throw ClassCastException. Both
 * fields are final, so one instance can be posted again and again, as the kind 10 branch does when
 * it reposts itself each animation frame.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Kinds 0 to 8 and 10 to 15 have their own cases. Any other
     * value, including 9, falls to the default branch, which needs a TextInputLayout target.
     */
    public final int kind;
    public final Object target;

    /**
     * Fixes kind at 15 and stores the callback as the target.
     */
    public TaskRunnable(ClientFactory clientFactory, PositionCallback callback) {
        this.kind = 15;
        this.target = callback;
    }

    /**
     * Fixes kind at 3 with the session as target, so running it performs that session's
     * upload-controller initialization sequence.
     */
    public TaskRunnable(TraceSession session, MetricsListener metricsListener) {
        this.kind = 3;
        this.target = session;
    }

    /**
     * Calls dispatch on the sync worker while holding the SyncState's lock, so dispatch never
     * overlaps any other block synchronized on that same lock. The target must be a SyncState
     * whose callback is a SyncWorker, or the casts fail.
     */
    private final void drainPending() {
        synchronized (((SyncState) this.target).lock) {
            ((SyncWorker) ((SyncState) this.target).callback).dispatch();
            return;
        }
    }

    /**
     * Starts a config fetch only when shouldFetch reports one is due. The check and
     * setFetching(true) run together under the fetcher's monitor, so no other code locked on the
     * fetcher can run between them. The backoff check and task chaining below run outside the
     * lock.
     */
    private final void refreshIfExpired() {
        ConfigFetcher fetcher = (ConfigFetcher) this.target;
        boolean stale;
        synchronized (fetcher) {
            stale = fetcher.shouldFetch();
            if (stale) {
                fetcher.setFetching(true);
            }
        }
        if (!stale) {
            return;
        }
        BackoffState backoff = fetcher.backoffStore.getBackoff();
        long currentTimeMillis = System.currentTimeMillis();
        // A stored backoff defers the fetch. For example, if retryAfter is 30 seconds from now,
        // this run only calls scheduleRetry and returns without loading either config.
        if (new Date(currentTimeMillis).before(backoff.retryAfter)) {
            fetcher.scheduleRetry();
            return;
        }
        ConfigStore configStore = (ConfigStore) fetcher.configStore;
        Task activeTask = configStore.getActiveConfig();
        Task fetchedTask = configStore.getFetchedConfig();
        // The DispatchTask continuation receives the fetcher and both original config tasks, so it
        // can read each result. It runs on the fetcher's executor, as the completion listener
        // below does.
        Task combinedTask = com.bumptech.glide.f_2.C(activeTask, fetchedTask)
                .continueWithTask(fetcher.executor, new DispatchTask(fetcher, activeTask, fetchedTask, 8));
        // The listener is attached to a task built from combinedTask, which already carries the
        // DispatchTask continuation, so it runs only after that continuation finishes. The
        // CompleteTask also keeps combinedTask to inspect its outcome.
        com.bumptech.glide.f_2.C(combinedTask)
                .addOnCompleteListener(fetcher.executor, new CompleteTask(19, fetcher, combinedTask));
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Reports the measurement service component as disconnected. The ComponentName is
            // built from the owning MeasurementService's context, so the target must be a
            // NestedHolder whose service is owned by a MeasurementService.
            case 0:
                {
                    UploadService uploadService = ((NestedHolder) this.target).service;
                    Context context = ((MeasurementService) uploadService.owner).context;
                    uploadService.handleServiceDisconnected(
                            new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                    return;
                }
            case 1:
                {
                    // The target is a DualTaskRunnable whose service field must hold a
                    // NestedHolder. The upload service is unwrapped through both levels before an
                    // Action of kind 0 for it is posted.
                    UploadService uploadService = ((NestedHolder) ((DualTaskRunnable) this.target).service).service;
                    TaskQueue taskQueue = ((MeasurementService) uploadService.owner).taskQueue;
                    // The queue is checked with ensureInitialized before post, so posting never
                    // reaches a queue that has not passed that check.
                    MeasurementService.ensureInitialized(taskQueue);
                    taskQueue.post(new Action(uploadService, 0));
                    return;
                }
            case 2:
                {
                    // Handles the app moving to the background. It marks that state in prefs and
                    // on the session manager, then stops the session timer unless sessions are
                    // kept. It then logs the timestamp, sends app info to the upload service, and
                    // schedules a batch upload when the SGTM flag is on.
                    SessionTask sessionTask = (SessionTask) this.target;
                    SessionManager sessionManager = (SessionManager) sessionTask.monitor.target;
                    sessionManager.beginWork();
                    MeasurementService service = (MeasurementService) sessionManager.owner;
                    DiagnosticsLogger logger = service.logger;
                    Context context = service.context;
                    MeasurementService.ensureInitialized(logger);
                    logger.info.log("Application going to the background");
                    PreferenceHost prefs = service.prefs;
                    MeasurementService.ensureReady(prefs);
                    prefs.appBackgrounded.set(true);
                    sessionManager.beginWork();
                    sessionManager.isBackgrounded = true;
                    AppRegistry registry = service.registry;
                    // Only when the registry does not keep sessions on background is the timer
                    // given the session's elapsed time and its timeout handler cancelled.
                    // Otherwise the timer keeps running.
                    if (!registry.keepsSessionOnBackground()) {
                        long elapsedMillis = sessionTask.elapsedMillis;
                        v4_2 sessionTimer = sessionManager.sessionTimer;
                        sessionTimer.a(elapsedMillis, false, false);
                        ((TimeoutHandler) sessionTimer.x).cancel();
                    }
                    long timestampMillis = sessionTask.timestampMillis;
                    MeasurementService.ensureInitialized(logger);
                    logger.debug.logValue(timestampMillis, "Application backgrounded at: timestamp_millis");
                    SessionStore sessionStore = service.sessionStore;
                    MeasurementService.ensureAttached(sessionStore);
                    sessionStore.beginWork();
                    MeasurementService storeOwner = (MeasurementService) sessionStore.owner;
                    sessionStore.checkInitialized();
                    UploadService uploadService = storeOwner.getUploadService();
                    uploadService.beginWork();
                    uploadService.checkInitialized();
                    // Leaving this labelled block with break skips only the app-info enqueue. The
                    // SGTM scheduling that follows still runs in either case.
                    sendAppInfo: {
                        // Connected services below version 242600 do not get the app info.
                        if (uploadService.hasServiceConnection()) {
                            FlagStore flagStore = ((MeasurementService) uploadService.owner).flags;
                            MeasurementService.ensureReady(flagStore);
                            if (flagStore.getServiceVersion() < 242600) {
                                break sendAppInfo;
                            }
                        }
                        UploadService appInfoService = storeOwner.getUploadService();
                        appInfoService.beginWork();
                        appInfoService.checkInitialized();
                        AppInfo appInfo = appInfoService.getAppInfo(true);
                        appInfoService.enqueue(new BatchTask(appInfoService, appInfo, 2));
                    }
                    if (registry.isFlagEnabled(null, FlagRegistry.SGTM_FLAG)) {
                        FlagStore flagStore = service.flags;
                        MeasurementService.ensureReady(flagStore);
                        long latency;
                        // An allowed package gets a fixed minimum latency of 1000 ms. Any other
                        // package uses the SGTM_LATENCY value the registry holds for its package
                        // name, and that latency is then logged and passed to the batch scheduler.
                        if (flagStore.isSgtmAllowed(context.getPackageName(), registry.sgtmKey)) {
                            latency = 1000L;
                        } else {
                            latency = registry.getLong(context.getPackageName(), FlagRegistry.SGTM_LATENCY);
                        }
                        MeasurementService.ensureInitialized(logger);
                        logger.verbose.logValue(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                        MeasurementService.ensureStarted(service.batchScheduler);
                        service.batchScheduler.schedule(latency);
                    }
                    return;
                }
            case 3:
                {
                    // Builds each upload component in turn, calls its initialize method, and
                    // attaches it to the session only afterwards. The session then never holds a
                    // component that has not run initialize.
                    TraceSession session = (TraceSession) this.target;
                    session.getScheduler().beginWork();
                    session.listener = new Listener(session);
                    EventStore newEventStore = new EventStore(session);
                    newEventStore.initialize();
                    session.eventStore = newEventStore;
                    ServiceContext serviceContext = session.serviceContext;
                    AppRegistry registry = session.getRegistry();
                    Checks.checkNotNull(serviceContext);
                    registry.appContext = serviceContext;
                    AnalyticsHelper analyticsHelper = new AnalyticsHelper(session);
                    analyticsHelper.initialize();
                    session.analytics = analyticsHelper;
                    ConnectionManager connectionManager = new ConnectionManager(session);
                    connectionManager.initialize();
                    session.connections = connectionManager;
                    ReceiverManager receiverManager = new ReceiverManager(session, 1);
                    receiverManager.initialize();
                    session.receivers = receiverManager;
                    ScopeManager scopeManager = new ScopeManager(session);
                    scopeManager.initialize();
                    session.scopes = scopeManager;
                    session.services = new AppServices(session);
                    // A mismatch is only logged, and initialization still completes. For example,
                    // 4 of 5 components logs both counts, and initialized is still set to true on
                    // the next line.
                    if (session.initializedCount != session.expectedCount) {
                        session.getLogs().error.logValues("Not all upload components initialized",
                                session.initializedCount, session.expectedCount);
                    }
                    session.initialized.set(true);
                    session.getLogs().verbose.log("UploadController is now fully initialized");
                    session.getScheduler().beginWork();
                    EventStore eventStore = session.eventStore;
                    TraceSession.checkNotNull(eventStore);
                    eventStore.prepare();
                    EventStore store = session.eventStore;
                    TraceSession.checkNotNull(store);
                    store.beginWork();
                    store.checkInitialized();
                    // Stale trigger URIs are pruned only when the database is available and
                    // TRIGGER_URIS_TTL is non-zero. A TTL of 0 turns pruning off.
                    if (store.isDatabaseAvailable()) {
                        ConfigFlag triggerUrisTtl = FlagRegistry.TRIGGER_URIS_TTL;
                        if (((Long) triggerUrisTtl.get(null)).longValue() != 0L) {
                            SQLiteDatabase database = store.getDatabase();
                            MeasurementService owner = (MeasurementService) store.owner;
                            // Because of abs(), rows are deleted when their timestamp is off from
                            // now by more than the TTL in either direction. With a TTL of 1000,
                            // rows stamped 1500 ms in the past or 1500 ms in the future are both
                            // removed. Both values are bound as strings, so the TTL is cast to
                            // integer for a numeric comparison.
                            int delete = database.delete("trigger_uris",
                                    "abs(timestamp_millis - ?) > cast(? as integer)",
                                    new String[]{String.valueOf(System.currentTimeMillis()),
                                    String.valueOf(triggerUrisTtl.get(null))});
                            if (delete > 0) {
                                DiagnosticsLogger logger = owner.logger;
                                MeasurementService.ensureInitialized(logger);
                                logger.verbose.logValue(delete, "Deleted stale trigger uris. rowsDeleted");
                            }
                        }
                    }
                    // A stored 0 means the first run time was never set, so it is written once
                    // here and later runs keep the original value.
                    if (session.analytics.firstRunTime.get() == 0L) {
                        LongPreference firstRunTime = session.analytics.firstRunTime;
                        firstRunTime.set(System.currentTimeMillis());
                    }
                    session.scheduleNextUpload();
                    return;
                }
            case 4:
                {
                    // Reads the owning MeasurementService from the target. It then schedules a
                    // batch upload with the UPLOAD_LATENCY flag value, once ensureStarted has
                    // checked the scheduler.
                    MeasurementService service = (MeasurementService) ((qc_2) this.target).b;
                    MeasurementService.ensureStarted(service.batchScheduler);
                    service.batchScheduler.schedule((Long) FlagRegistry.UPLOAD_LATENCY.get(null));
                    return;
                }
            case 5:
                {
                    MeasurementService service = (MeasurementService) this.target;
                    FlagStore flagStore = service.flags;
                    SessionStore sessionStore = service.sessionStore;
                    MeasurementService.ensureReady(flagStore);
                    flagStore.beginWork();
                    // Only an eligibility of exactly 1 registers the trigger. Any other value just
                    // logs a warning.
                    if (flagStore.getTriggerEligibility() == 1L) {
                        MeasurementService.ensureAttached(sessionStore);
                        sessionStore.beginWork();
                        // A pending trigger task is cancelled first. The StoreTask of kind 3 then
                        // runs on a newly started thread, so that work runs off the caller's
                        // thread.
                        DelayedTask triggerTask = sessionStore.triggerTask;
                        if (triggerTask != null) {
                            triggerTask.cancel();
                        }
                        MeasurementService.ensureAttached(sessionStore);
                        StoreTask storeTask = new StoreTask(sessionStore, 3);
                        new Thread(storeTask).start();
                    } else {
                        DiagnosticsLogger logger = service.logger;
                        MeasurementService.ensureInitialized(logger);
                        logger.warn.log("registerTrigger called but app not eligible");
                    }
                    return;
                }
            case 6:
                {
                    // Resolves the delegate worker's class name from the input data and creates
                    // the delegate through the worker factory. It then looks up this worker's
                    // WorkSpec and starts the delegate only when all its constraints are met.
                    // Every other path sets a failure or a retry result instead.
                    ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                    String className = worker.getInputData()
                            .b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    if (TextUtils.isEmpty(className)) {
                        Logger.get().error(ConstraintTrackingWorker.H, "No worker to delegate to.");
                        worker.E.j(new FailureResult());
                    } else if ((worker.F = worker.getWorkerFactory().a(worker.getApplicationContext(), className, worker.B)) == null) {
                        Logger.get().debug(ConstraintTrackingWorker.H, "No worker to delegate to.");
                        worker.E.j(new FailureResult());
                    } else {
                        WorkSpec workSpec = WorkManagerImpl.getInstance(worker.getApplicationContext())
                                .workDatabase.workSpecDao().getWorkSpec(worker.getId().toString());
                        if (workSpec == null) {
                            worker.E.j(new FailureResult());
                        } else {
                            WorkConstraintsTracker tracker = new WorkConstraintsTracker(worker.getApplicationContext(),
                                    worker.getTaskExecutor(), worker);
                            // The tracker is given only this worker's spec, so the constraint
                            // check below looks at this worker's ID alone.
                            tracker.replace(Collections.singletonList(workSpec));
                            if (tracker.areAllConstraintsMet(worker.getId().toString())) {
                                Logger.get().debug(ConstraintTrackingWorker.H, gd1.l("Constraints met for delegate ", className));
                                try {
                                    WorkFuture future = worker.F.startWork();
                                    // When the delegate's future completes, a DualTaskRunnable of
                                    // kind 12 holding both the worker and that future runs on the
                                    // background executor.
                                    future.addListener(new DualTaskRunnable(12, worker, future), worker.getBackgroundExecutor());
                                } catch (Throwable e) {
                                    // An exception from startWork is caught and logged rather than
                                    // thrown, so the worker still reports a result. That result,
                                    // retry or failure, is chosen while holding the worker's lock
                                    // object.
                                    Logger logger = Logger.get();
                                    String tag = ConstraintTrackingWorker.H;
                                    logger.debug(tag, Strings.concat("Delegated worker ", className, " threw exception in startWork."), e);
                                    Object lock = worker.C;
                                    synchronized (lock) {
                                        if (worker.D) {
                                            Logger.get().debug(tag, "Constraints were unmet, Retrying.");
                                            worker.E.j(new RetryResult());
                                        } else {
                                            worker.E.j(new FailureResult());
                                        }
                                    }
                                }
                            } else {
                                Logger.get()
                                        .debug(ConstraintTrackingWorker.H,
                                        Strings.concat("Constraints not met for delegate ", className, ". Requesting retry."));
                                // Constraints that are not met give a retry result rather than a
                                // failure, so the work is attempted again later instead of being
                                // dropped.
                                worker.E.j(new RetryResult());
                            }
                        }
                    }
                    return;
                }
            case 7:
                {
                    // Steps the indeterminate animation of a circular progress bar. While
                    // indeterminate mode is on, it posts a delayed callback on the bar's handler
                    // 1500 ms later, if a handler exists. It then picks the next sweep, and does
                    // nothing once the mode is off.
                    CircularProgressBar progressBar = (CircularProgressBar) this.target;
                    if (progressBar.getIndeterminateMode()) {
                        Handler handler = progressBar.p;
                        if (handler != null) {
                            handler.postDelayed(progressBar.m0, 1500L);
                        }
                        // One test decides both the direction and the animation target. TO_LEFT
                        // pairs with animating progress to 0, and TO_RIGHT pairs with animating to
                        // progressMax.
                        CircularProgressBar.a(progressBar,
                                CircularProgressBar.e(progressBar.W) ? SweepDirection.TO_LEFT : SweepDirection.TO_RIGHT);
                        if (CircularProgressBar.e(progressBar.W)) {
                            CircularProgressBar.h(progressBar, 0.0F, 12);
                        } else {
                            CircularProgressBar.h(progressBar, progressBar.getProgressMax(), 12);
                        }
                    }
                    return;
                }
            case 8:
                drainPending();
                return;
            case 10:
                {
                    // Runs one frame of auto-scrolling for a drop-down list. It scrolls by an
                    // eased amount and reposts itself with postOnAnimation until animating is
                    // cleared.
                    AutoScrollHelper helper = (AutoScrollHelper) this.target;
                    DropDownListView targetView = helper.targetView;
                    ScrollAnimator scroller = helper.scroller;
                    if (helper.animating) {
                        // A pending reset restarts the scroller at the current animation time. A
                        // stopTime of -1 means no stop has been requested, and stopValue restarts
                        // at 0.5.
                        if (helper.needsReset) {
                            helper.needsReset = false;
                            long startTime = scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                            scroller.stopTime = -1L;
                            scroller.lastTime = startTime;
                            scroller.stopValue = 0.5F;
                        }
                        // Scrolling ends once the ramp-down period after a requested stop has
                        // passed, or as soon as shouldAnimate returns false. Clearing animating
                        // ends the repost loop.
                        if (scroller.stopTime > 0L
                                && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration
                                || !helper.shouldAnimate()) {
                            helper.animating = false;
                        } else {
                            if (helper.needsCancel) {
                                helper.needsCancel = false;
                                long uptimeMillis;
                                // Action 3 is MotionEvent.ACTION_CANCEL. It is sent once to the
                                // target view so the view drops any touch gesture in progress
                                // before the scrolling continues.
                                MotionEvent event = MotionEvent.obtain(uptimeMillis = SystemClock.uptimeMillis(),
                                        uptimeMillis, 3, 0.0F, 0.0F, 0);
                                targetView.onTouchEvent(event);
                                event.recycle();
                            }
                            // A lastTime of 0 means start() never ran, so there is no reference
                            // time from which to measure elapsed.
                            if (scroller.lastTime == 0L) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                            float value = scroller.getValueAt(currentAnimationTimeMillis);
                            long elapsed = currentAnimationTimeMillis - scroller.lastTime;
                            scroller.lastTime = currentAnimationTimeMillis;
                            // The factor 4v(1-v) is 0 at v = 0 and at v = 1, and peaks at 1 when v
                            // = 0.5. For example, 16 ms elapsed, v = 0.25 and a velocity of 2 give
                            // 16 × 0.75 × 2 = 24 px. The int cast truncates toward zero.
                            int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scroller.targetVelocityY);
                            helper.listView.scrollListBy(delta);
                            WeakHashMap viewTags = ViewCompatTags.viewTags;
                            // Reposting this same runnable for the next frame keeps the loop
                            // going. Each frame's scroll uses only the time since the previous
                            // frame.
                            targetView.postOnAnimation(this);
                        }
                    }
                    return;
                }
            case 11:
                refreshIfExpired();
                return;
            case 12:
                ((ApiConnection) this.target).reconnect();
                return;
            case 13:
                {
                    ApiClient client = ((ApiConnection) ((ValueHolder) this.target).value).client;
                    // The disconnect reason starts with the client's runtime class name. For a
                    // client of class Foo it reads "Foo disconnecting because it was signed out."
                    client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                    return;
                }
            case 14:
                ((ConnectionCallbacks) this.target).listener.onConnectionFailed(new ConnectionStatus(4));
                return;
            case 15:
                throw null;
            default:
                {
                    // Every kind without its own case lands here. The target must be a
                    // TextInputLayout, and a view reached from it is clicked.
                    // jumpDrawablesToCurrentState then puts the view's drawables straight into
                    // their final state, so no state-change animation plays.
                    View view = ((TextInputLayout) this.target).x.C;
                    view.performClick();
                    view.jumpDrawablesToCurrentState();
                    return;
                }
        }
    }
}
