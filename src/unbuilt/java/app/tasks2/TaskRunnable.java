/*
 * Runs one of many small deferred jobs chosen by the integer kind, each job casting target and
 * payload to the types it expects. The jobs include delivering a future's outcome, reporting
 * billing timeouts, loading ad preferences, creating or reusing an app-set id, writing disk-cache
 * entries and answering session-id requests. Kind 26 runs a long measurement startup sequence that
 * builds components in a fixed order, counts each one on a shared initCounter, and then applies
 * stored, manifest and DMA consent. Every branch except kind 24's hand-off does its work and
 * returns inside the same run call.
 */
package app.tasks2;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import adclient.AdContainer;
import adclient.AdsFlags;
import adclient.ClientRegistry;

import adprefs.AdLog;
import adprefs.AdSharedPreferences;
import adprefs.StringUtil;

import adquery.CacheEntry;
import adquery.CacheStorage;
import adquery.CacheWriteRequest;
import adquery.DiskCache;
import adquery.QueryInfo;
import adquery.TaggingBridge;

import adsruntime.AdsRuntime;

import adutil.AdLogger;

import app.measurement.AppIdResolver;
import app.measurement.AppIdentity;
import app.measurement.AppInfo;
import app.measurement.ClientComponent;
import app.measurement.ComponentHost;
import app.measurement.ConditionalEntry;
import app.measurement.Config;
import app.measurement.ConsentState;
import app.measurement.ConsentType;
import app.measurement.ConsentValue;
import app.measurement.DelayedRunner;
import app.measurement.DelayedTask;
import app.measurement.DiagnosticsLogger;
import app.measurement.DmaConsent;
import app.measurement.EventTracker;
import app.measurement.Flags;
import app.measurement.InitParams;
import app.measurement.JobComponent;
import app.measurement.MeasurementEngine;
import app.measurement.MeasurementService;
import app.measurement.PreferenceHost;
import app.database.ProxyHolder;
import app.measurement.ReferrerClient;
import app.measurement.RemoteConnection;
import app.measurement.ServiceStub;
import app.measurement.SessionComponent;
import app.measurement.StorageComponent;
import app.measurement.TcfListener;
import app.measurement.Worker;
import app.tasks.ListenerHolder;
import app.util.WorkTracker;

import appset.AppSetException;
import appset.AppSetHelper;
import appset.FileSaveUiHelper;

import async.ProgressListener;
import async.TaskState;

import billing.AcknowledgeListener;
import billing.BillingClientCore;
import billing.BillingResults;
import billing.DetailsListener;
import billing.LanguageCallback;
import billing.PurchasesListener;
import billing.UpdateListener;

import callbacks.ResultDispatcher;

import com.google.android.gms.internal.ads.an0;
import com.google.android.gms.internal.ads.gd1;
import com.google.android.gms.internal.ads.gn;
import com.google.android.gms.internal.ads.j90;
import com.google.android.gms.internal.ads.k5_2;
import com.google.android.gms.internal.ads.l2_2;
import com.google.android.gms.internal.ads.md_2;
import com.google.android.gms.internal.ads.oi_2;
import com.google.android.gms.internal.ads.qc_2;
import com.google.android.gms.internal.ads.qh;
import com.google.android.gms.internal.ads.ro;
import com.google.android.gms.internal.ads.st;
import com.google.android.gms.internal.ads.tm0;
import com.google.android.gms.internal.ads.tt;
import com.google.android.gms.internal.ads.u31;
import com.google.android.gms.internal.ads.va0;
import com.google.android.gms.internal.ads.wq0;
import com.google.android.gms.internal.ads.xb_2;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.internal.measurement.j8_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.t0_2;
import com.google.android.gms.internal.measurement.y_2;
import com.google.android.gms.internal.play_billing.n1_2;
import com.google.android.gms.internal.play_billing.q0_2;

import common.Checks;

import compat.ReceiverCompat;

import core.Component;
import core.RecreateCallbacks;
import core.Recreator;

import dynamic.Unwrapper;
import dynamic.WrappedObject;

import env.AppEnvironment;
import env.PackageChecker;

import executor.ThreadConfig;

import futures.FutureUtils;

import app.handler.HandlerDispatcher;

import ids.IdInfo;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import live.ValueSource;

import observe.ObserverEntry;

import org.json.JSONException;
import org.json.JSONObject;

import overlay.OverlayHost;

import pipeline.Pipeline;
import pipeline.PipelineElement;

import prefs.LongPreference;

import session.SessionTracker;

import threads.ThreadChecks;

import worklog.WorkLogger;

import workscheduler.ScheduleRunner;

import workspec.WorkItem;

/**
 * Every branch relies on the constructor having stored target and payload of the matching types,
 * so a wrong pairing fails only as a ClassCastException when run is called.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run. Kinds 0 to 28 have their own cases, and any other value falls to
     * the default case, which treats target as a Boolean and payload as an EventTracker.
     */
    public final int kind;
    /**
     * Usually the object being acted on; its type depends on kind.
     */
    public final Object target;
    /**
     * Usually the callback or the value that the action uses; its type depends on kind.
     */
    public final Object payload;

    /**
     * Generic constructor; the caller must pass a kind whose branch in run expects the given
     * target and payload types.
     */
    public TaskRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // Acknowledge timeout for a billing client
    public TaskRunnable(ListenerHolder holder, BillingClientCore client, ResultDispatcher dispatcher) {
        // The holder goes into payload so the timeout branch can reach its listener field when it
        // reports the result.
        this.kind = 6;
        this.target = client;
        this.payload = holder;
    }

    /**
     * The tag becomes kind and the callback becomes payload. The boolean is not stored, so two
     * calls that differ only in it build tasks that behave the same.
     */
    public TaskRunnable(Object callback, Object client, int tag, boolean flag) {
        this.kind = tag;
        this.target = client;
        this.payload = callback;
    }

    // Session id lookup
    public TaskRunnable(EventTracker tracker, l0_2 stub) {
        this.kind = 28;
        this.target = stub;
        // Checking here fails at construction time instead of later on whichever thread runs the
        // task.
        Objects.requireNonNull(tracker);
        this.payload = tracker;
    }

    // Install referrer request
    public TaskRunnable(ReferrerClient client, b0_2 service, ReferrerClient unused) {
        // Kind 25 keeps the service stub as target and the client as payload, which is the order
        // that branch reads them in.
        this.kind = 25;
        this.target = service;
        this.payload = client;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                ResultCallback callback = (ResultCallback) this.payload;
                Future future = (Future) this.target;
                Object result = null;
                try {
                    // getResult is expected to block until the future finishes or throws.
                    result = FutureUtils.getResult(future);
                } catch (ExecutionException exec) {
                    // The ExecutionException wrapper is removed so the callback sees the exception
                    // the task actually threw.
                    callback.onFailure(exec.getCause());
                    return;
                } catch (Throwable throwable) {
                    callback.onFailure(throwable);
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback
                // itself is not turned into an onFailure call.
                callback.onSuccess(result);
                return;
            }
            case 1: {
                va0 tracker = (va0) this.target;
                Long startedAt = (Long) this.payload;
                AdsRuntime.INSTANCE.clock.getClass();
                // Elapsed milliseconds since startedAt. For example, startedAt 10,000 with
                // elapsedRealtime 12,500 reports 2,500. The difference is only meaningful when
                // startedAt was also read from SystemClock.elapsedRealtime().
                l2_2.W(tracker, "", SystemClock.elapsedRealtime() - startedAt);
                return;
            }
            case 2: {
                AdContainer c = (AdContainer) this.target;
                // The view arrives wrapped and is unwrapped before it is attached to the
                // container.
                View v = (View) Unwrapper.unwrap((WrappedObject) this.payload);
                c.container.addView(v);
                return;
            }
            case 3:
                // Logs the work item id first, then hands the item to the payload runner's
                // scheduler.
                WorkLogger.get().debug(ScheduleRunner.TAG, gd1.l("Scheduling work ", ((WorkItem) this.target).id));
                ((ScheduleRunner) this.payload).scheduler.schedule((WorkItem) this.target);
                return;
            case 4: {
                BillingClientCore client = (BillingClientCore) this.target;
                DetailsListener cb2 = (DetailsListener) this.payload;
                client.getClass();
                // Timeout branch for a details request: the fixed TIMEOUT result is logged with
                // codes 24 and 9, then passed to the listener.
                LanguageCallback settings = BillingResults.TIMEOUT;
                client.logResult(24, 9, settings);
                com.google.android.gms.internal.play_billing.z_2 billingHelper = com.google.android.gms.internal.play_billing.c0_2.p;
                // The listener always receives a result here, even though the real request never
                // answered.
                cb2.onResult(settings, q0_2.A);
                return;
            }
            case 5: {
                Future<?> future2 = (Future<?>) this.target;
                // A future that has already finished or been cancelled is left alone, so the
                // timeout callback runs only when the work was still pending at the deadline.
                if (future2.isDone() || future2.isCancelled()) {
                    return;
                }
                Runnable onTimeout = (Runnable) this.payload;
                // cancel(true) allows the running task to be interrupted, not just skipped if it
                // has not started.
                future2.cancel(true);
                n1_2.f("BillingClient", "Async task is taking too long, cancel it!");
                // The timeout callback is optional; with null the cancel and log are the only
                // effects.
                if (onTimeout != null) {
                    onTimeout.run();
                    return;
                }
                return;
            }
            case 6: {
                BillingClientCore client = (BillingClientCore) this.target;
                ListenerHolder payload = (ListenerHolder) this.payload;
                LanguageCallback acknowledgePurchase = BillingResults.TIMEOUT;
                // Same timeout pattern as kind 4, with operation code 4. The result goes through
                // ResultDispatcher to the listener held by the ListenerHolder.
                client.logResult(24, 4, acknowledgePurchase);
                ResultDispatcher.dispatch(acknowledgePurchase, payload.listener);
                return;
            }
            case 7: {
                BillingClientCore client = (BillingClientCore) this.target;
                PurchasesListener cb3 = (PurchasesListener) this.payload;
                LanguageCallback queryPAS = BillingResults.TIMEOUT;
                client.logResult(24, 7, queryPAS);
                // A fresh empty list is passed so the listener never receives null purchases on a
                // timeout.
                List emptyList = new ArrayList();
                cb3.onResult(queryPAS, emptyList);
                return;
            }
            case 8: {
                BillingClientCore client = (BillingClientCore) this.target;
                LanguageCallback notFoundResponse = (LanguageCallback) this.payload;
                // The listener is read from the client's broadcast manager at run time, so the one
                // registered when the task runs is the one that gets notified.
                UpdateListener activityCallback = (UpdateListener) client.broadcastManager.listener;
                if (activityCallback != null) {
                    // The payload response is delivered with a null purchase list.
                    activityCallback.onUpdated(notFoundResponse, null);
                    return;
                } else {
                    n1_2.f("BillingClient", "No valid listener is set in BroadcastManager");
                    return;
                }
            }
            case 9: {
                BillingClientCore client = (BillingClientCore) this.target;
                AcknowledgeListener cb3 = (AcknowledgeListener) this.payload;
                client.getClass();
                LanguageCallback defaultResponse = BillingResults.TIMEOUT;
                // Timeout for an acknowledge request, logged with code 3 before the listener is
                // told.
                client.logResult(24, 3, defaultResponse);
                cb3.onResult(defaultResponse);
                return;
            }
            case 10:
                ((OverlayHost) ((tt) this.target).y).activity.getWindow().setBackgroundDrawable((BitmapDrawable) this.payload);
                return;
            case 11:
                ((RecreateCallbacks) this.target).activity = this.payload;
                return;
            case 12:
                ((Application) this.target).unregisterActivityLifecycleCallbacks((RecreateCallbacks) this.payload);
                return;
            case 13: {
                Object activityThread = this.target;
                Object token = this.payload;
                try {
                    // The reflective stop method that takes a reason string is used when it was
                    // found; otherwise the variant without a reason is used. Both pass FALSE as
                    // the third argument.
                    if (Recreator.stopWithReason != null) {
                        Recreator.stopWithReason.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        Recreator.stopWithoutReason.invoke(activityThread, token, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e) {
                    // Only an exception whose class is exactly RuntimeException and whose message
                    // starts with "Unable to stop" is rethrown. Subclasses and other messages are
                    // swallowed.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable t) {
                    // Any other failure of the reflective call is logged and the stop is skipped.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                    return;
                }
            }
            case 14: {
                AdSharedPreferences prefsManager = (AdSharedPreferences) this.target;
                Context context = (Context) this.payload;
                // The preferences file and its editor are opened before the lock is taken, so only
                // field assignment happens while holding it.
                SharedPreferences sharedPreferences = context.getSharedPreferences("admob", 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                try {
                    Object lock = prefsManager.lock;
                    // Holding prefsManager.lock makes the whole reload a single step for any code
                    // that also synchronizes on that lock.
                    synchronized (lock) {
                        prefsManager.prefs = sharedPreferences;
                        prefsManager.editor = edit;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        // Each read passes the field's current value as the default, so a key
                        // missing from the file leaves the in-memory value unchanged.
                        prefsManager.useHttps = prefsManager.prefs.getBoolean("use_https", prefsManager.useHttps);
                        prefsManager.contentUrlOptedOut = prefsManager.prefs.getBoolean("content_url_opted_out", prefsManager.contentUrlOptedOut);
                        prefsManager.contentUrlHashes = prefsManager.prefs.getString("content_url_hashes", prefsManager.contentUrlHashes);
                        prefsManager.gadIdless = prefsManager.prefs.getBoolean("gad_idless", prefsManager.gadIdless);
                        prefsManager.contentVerticalOptedOut = prefsManager.prefs.getBoolean("content_vertical_opted_out", prefsManager.contentVerticalOptedOut);
                        prefsManager.contentVerticalHashes = prefsManager.prefs.getString("content_vertical_hashes", prefsManager.contentVerticalHashes);
                        prefsManager.versionCode = prefsManager.prefs.getInt("version_code", prefsManager.versionCode);
                        // When both flags are on, the stored app settings are ignored and replaced
                        // with an empty JSON string and update time 0.
                        if (((Boolean) oi_2.g.r()).booleanValue() && AdsFlags.INSTANCE.flags.flagEnabled) {
                            prefsManager.appSettings = new st("", 0L);
                        } else {
                            prefsManager.appSettings = new st(prefsManager.prefs.getString("app_settings_json", prefsManager.appSettings.e), prefsManager.prefs.getLong("app_settings_last_update_ms", prefsManager.appSettings.f));
                        }
                        prefsManager.appLastBackgroundTimeMs = prefsManager.prefs.getLong("app_last_background_time_ms", prefsManager.appLastBackgroundTimeMs);
                        prefsManager.requestInSessionCount = prefsManager.prefs.getInt("request_in_session_count", prefsManager.requestInSessionCount);
                        prefsManager.firstAdReqTimeMs = prefsManager.prefs.getLong("first_ad_req_time_ms", prefsManager.firstAdReqTimeMs);
                        prefsManager.neverPoolSlots = prefsManager.prefs.getStringSet("never_pool_slots", prefsManager.neverPoolSlots);
                        prefsManager.displayCutout = prefsManager.prefs.getString("display_cutout", prefsManager.displayCutout);
                        prefsManager.appMeasurementNpa = prefsManager.prefs.getInt("app_measurement_npa", prefsManager.appMeasurementNpa);
                        prefsManager.sdAppMeasureNpa = prefsManager.prefs.getInt("sd_app_measure_npa", prefsManager.sdAppMeasureNpa);
                        prefsManager.storedTimestamp = prefsManager.prefs.getLong("", prefsManager.storedTimestamp);
                        prefsManager.inspectorInfo = prefsManager.prefs.getString("inspector_info", prefsManager.inspectorInfo);
                        prefsManager.linkedDevice = prefsManager.prefs.getBoolean("linked_device", prefsManager.linkedDevice);
                        prefsManager.linkedAdUnit = prefsManager.prefs.getString("linked_ad_unit", prefsManager.linkedAdUnit);
                        prefsManager.inspectorUiStorage = prefsManager.prefs.getString("inspector_ui_storage", prefsManager.inspectorUiStorage);
                        prefsManager.storedValue = prefsManager.prefs.getString("", prefsManager.storedValue);
                        prefsManager.hasConsentForCookies = prefsManager.prefs.getInt("gad_has_consent_for_cookies", prefsManager.hasConsentForCookies);
                        try {
                            // A missing key parses as "{}". A malformed value is logged and the
                            // previous nativeAdvancedSettings object is kept.
                            prefsManager.nativeAdvancedSettings = new JSONObject(prefsManager.prefs.getString("native_advanced_settings", "{}"));
                        } catch (JSONException e) {
                            AdLogger.warn("Could not convert native advanced settings to json object", e);
                        }
                        // applyLoaded runs while the lock is still held, after every field has
                        // been assigned.
                        prefsManager.applyLoaded();
                    }
                    return;
                } catch (Throwable t) {
                    AdsRuntime.INSTANCE.errorReporter.report("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", t);
                    AdLog.logError("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", t);
                    return;
                }
            }
            case 15: {
                AppSetHelper helper = (AppSetHelper) this.target;
                ProgressListener listener = (ProgressListener) this.payload;
                TaskState errorHandler = listener.state;
                Context ctx = (Context) helper.context;
                String uuid = AppSetHelper.getPreferences(ctx).getString("app_set_id", null);
                // A last-used time of -1 means the id was never used.
                long lastUsed = AppSetHelper.getPreferences(ctx).getLong("app_set_id_last_used_time", -1L);
                // The lifetime is 33,696,000,000 ms, which is 390 days after the last use. A
                // missing last-used time gives an expiry of -1.
                long expiryDate = lastUsed == -1 ? -1L : lastUsed + 33696000000L;
                // With expiry -1, any current time is greater, so a stored id that was never
                // marked as used is replaced. With last use at time T, the id is kept until T plus
                // 390 days.
                if (uuid == null || System.currentTimeMillis() > expiryDate) {
                    uuid = UUID.randomUUID().toString();
                    try {
                        SharedPreferences.Editor editor = ctx.getSharedPreferences("app_set_id_storage", 0).edit();
                        // commit is synchronous and returns false when the write fails, which lets
                        // the failure be turned into an AppSetException.
                        if (!editor.putString("app_set_id", uuid).commit()) {
                            String pkg = String.valueOf(ctx.getPackageName());
                            Log.e("AppSet", pkg.length() != 0 ? "Failed to store app set ID generated for App ".concat(pkg) : new String("Failed to store app set ID generated for App "));
                            throw new AppSetException("Failed to store the app set ID.");
                        }
                        // The last-used time is refreshed only after the new id is stored, so an
                        // expiry is never based on an unsaved id.
                        AppSetHelper.updateLastUsed(ctx);
                        SharedPreferences.Editor editor2 = ctx.getSharedPreferences("app_set_id_storage", 0).edit();
                        long currentTime = System.currentTimeMillis();
                        // The creation time is written in a second commit; if it fails, the id
                        // stays stored but the listener is failed.
                        if (!editor2.putLong("app_set_id_creation_time", currentTime).commit()) {
                            String pkg2 = String.valueOf(ctx.getPackageName());
                            Log.e("AppSet", pkg2.length() != 0 ? "Failed to store app set ID creation time for App ".concat(pkg2) : new String("Failed to store app set ID creation time for App "));
                            throw new AppSetException("Failed to store the app set ID creation time.");
                        }
                    } catch (AppSetException e) {
                        // On any storage failure the task state is failed and the listener is
                        // never completed.
                        errorHandler.fail(e);
                        return;
                    }
                } else {
                    try {
                        // A valid existing id is reused, and only its last-used time is refreshed,
                        // which extends its 390-day window.
                        AppSetHelper.updateLastUsed(ctx);
                    } catch (AppSetException e) {
                        errorHandler.fail(e);
                        return;
                    }
                }
                // The id is always delivered with the fixed value 1 as its second IdInfo argument.
                IdInfo info = new IdInfo(uuid, 1);
                listener.complete(info);
                return;
            }
            case 16: {
                ArrayList list = (ArrayList) this.target;
                // The size is read once, so entries added to the list during dispatch are not
                // visited in this pass.
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ObserverEntry entry = (ObserverEntry) list.get(i);
                    // Each entry re-reads the source's current value and caches it on the entry
                    // before its observer is called.
                    Object value = entry.value = ((ValueSource) this.payload).current;
                    entry.dispatch(entry.observer, value);
                }
                return;
            }
            case 17:
                ((Pipeline) this.payload).accept((PipelineElement) this.target);
                return;
            case 18:
                ((Pipeline) this.target).accept((HandlerDispatcher) this.payload);
                return;
            case 19: {
                WorkTracker idler = (WorkTracker) this.target;
                Runnable work = (Runnable) this.payload;
                try {
                    // The work runs on the calling thread.
                    work.run();
                    return;
                } finally {
                    // finish is called in finally, so the tracker is released even when the work
                    // throws.
                    idler.finish();
                }
            }
            case 20: {
                ThreadConfig wrapper = (ThreadConfig) this.payload;
                // The strict policy kills the process on network access from this thread. It is
                // installed on the running thread and is not removed after the task.
                if (wrapper.strictNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .detectNetwork()
                            .penaltyDeath()
                            .build());
                }
                try {
                    ((Runnable) this.target).run();
                    return;
                } catch (Throwable t) {
                    wrapper.throwableStrategy.getClass();
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                        return;
                    }
                    return;
                }
            }
            case 21: {
                QueryInfo pingInfo = (QueryInfo) this.target;
                // Only the first array slot is read. A null there means nothing is queued.
                j90 request = ((j90[]) this.payload)[0];
                if (request != null) {
                    an0 queue = pingInfo.pendingQueue;
                    u31 task = wq0.e(request);
                    synchronized (queue) {
                        // The task goes to the front of the pending queue, under the queue's lock,
                        // so it is taken before older entries.
                        queue.a.addFirst(task);
                    }
                    return;
                }
                return;
            }
            case 22: {
                CacheWriteRequest diskCache = (CacheWriteRequest) this.target;
                CacheEntry envelope = (CacheEntry) this.payload;
                DiskCache helper = diskCache.cache;
                String cacheKey = diskCache.key;
                helper.getClass();
                // Nothing is written when the key is empty or the cache reports itself disabled.
                if (TextUtils.isEmpty(cacheKey) || helper.isDisabled()) {
                    return;
                }
                JSONObject wrapper = new JSONObject();
                String payload;
                try {
                    JSONObject diskJson = new JSONObject();
                    diskJson.put("params", envelope.params);
                    diskJson.put("signal_dictionary", ClientRegistry.INSTANCE.converter.toJson(envelope.signals));
                    wrapper.put("", diskJson);
                    String b64 = envelope.body;
                    // An empty body leaves payload empty, which skips the write below even though
                    // params and signals were built.
                    if (TextUtils.isEmpty(b64)) {
                        payload = "";
                    } else {
                        // The body is stripped, converted to UTF-8 bytes and Base64 encoded with
                        // flag value 10 before it is stored. A null body is treated as empty.
                        String cleartext = Base64.encodeToString((b64 == null ? "" : StringUtil.strip(b64, "")).getBytes(StandardCharsets.UTF_8), 10);
                        wrapper.put("", cleartext);
                        AdsRuntime.INSTANCE.clock.getClass();
                        wrapper.put("", System.currentTimeMillis());
                        payload = wrapper.toString();
                    }
                } catch (JSONException ex) {
                    // After a JSON failure, whatever the wrapper holds so far is written. This is
                    // at least "{}", which is non-empty, so the write still happens.
                    AdsRuntime.INSTANCE.errorReporter.report("DiskCachingManager.createStringToWrite", ex);
                    payload = wrapper.toString();
                }
                if (!TextUtils.isEmpty(payload)) {
                    CacheStorage storage = helper.storage;
                    // The storage must be loaded before its editor is used. The commit runs under
                    // the storage lock so concurrent writers do not interleave.
                    storage.ensureLoaded();
                    synchronized (storage.lock) {
                        storage.editor.putString(cacheKey, payload).commit();
                    }
                    return;
                }
                return;
            }
            case 23: {
                TaggingBridge bridge = (TaggingBridge) this.target;
                String url = (String) this.payload;
                android.webkit.WebView webView = bridge.webView;
                Context context = bridge.context;
                Uri uri = Uri.parse(url);
                try {
                    Uri out;
                    // With the flag on, the signal generator is used when present and the
                    // click-signal helper otherwise. With the flag off, only the helper is used.
                    if (((Boolean) AdsFlags.INSTANCE.flags.get(qh.Bc)).booleanValue()) {
                        tm0 signal = bridge.signalGenerator;
                        out = signal != null ? signal.a(uri, context, webView, null) : bridge.clickSignals.appendSignal(uri, context, webView, null);
                    } else {
                        out = bridge.clickSignals.appendSignal(uri, context, webView, null);
                    }
                    uri = out;
                } catch (xb_2 ex2) {
                    AdLogger.error("Failed to append the click signal to URL: ", ex2);
                    AdsRuntime.INSTANCE.errorReporter.report("TaggingLibraryJsInterface.recordClick", ex2);
                }
                // The URL is opened whether or not the click signal was appended.
                bridge.clickHandler.open(uri.toString(), null, null, null);
                return;
            }
            case 24: {
                ComponentHost schedulerCfg = (ComponentHost) this.target;
                // prepare runs on whatever thread executes this branch, before the thread check.
                schedulerCfg.prepare();
                if (!ThreadChecks.isMainThread()) {
                    DelayedTask limiter = (DelayedTask) this.payload;
                    // A scheduledAt of 0 means nothing is pending. It is reset before firing, so a
                    // repeated run of the same task does not fire twice.
                    boolean hasScheduled = limiter.scheduledAt != 0;
                    limiter.scheduledAt = 0L;
                    if (hasScheduled) {
                        limiter.fire();
                        return;
                    }
                    return;
                }
                // On the main thread the same runnable is posted to the host's scheduler instead,
                // so the limiter check happens when that post runs.
                schedulerCfg.scheduler().post(this);
                return;
            }
            case 25: {
                ReferrerClient receiver = (ReferrerClient) this.payload;
                MeasurementService service = (MeasurementService) receiver.connection.owner;
                Worker observer = service.worker;
                // The worker must be initialized and this code must be on it before the request is
                // built.
                MeasurementService.requireInitialized(observer);
                observer.checkOnWorker();
                Bundle request = new Bundle();
                // The request bundle carries only the package name under "package_name".
                request.putString("package_name", receiver.packageName);
                b0_2 callback3 = (b0_2) this.target;
                try {
                    md_2 stub = (com.google.android.gms.internal.measurement.z_2) callback3;
                    Parcel p = stub.o0();
                    y_2.b(p, request);
                    // The bundle is marshalled into a parcel and sent through the stub as
                    // transaction 1. The reply parcel is recycled after the Bundle is read from
                    // it.
                    Parcel replyParcel = stub.g0(p, 1);
                    Bundle reply = (Bundle) y_2.a(replyParcel, Bundle.CREATOR);
                    replyParcel.recycle();
                    // A null reply is only logged.
                    if (reply == null) {
                        DiagnosticsLogger observer2 = service.logger;
                        MeasurementService.requireInitialized(observer2);
                        observer2.error.e("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    DiagnosticsLogger observer3 = service.logger;
                    MeasurementService.requireInitialized(observer3);
                    observer3.error.f(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                Worker holder = service.worker;
                MeasurementService.requireInitialized(holder);
                holder.checkOnWorker();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 26:
                initializeService();
                return;
            case 27: {
                MeasurementEngine resolver = ((ServiceStub) this.payload).engine;
                // The engine must be ready before entries are looked up.
                resolver.ensureReady();
                ConditionalEntry event = (ConditionalEntry) this.target;
                // A null property value clears the conditional entry and any other value stores
                // it. In both cases nothing happens when no app matches appId.
                if (event.property.value() == null) {
                    String arg = event.appId;
                    resolver.getClass();
                    // appId must be non-null before the app lookup.
                    Checks.checkNotNull(arg);
                    AppInfo ctxObj = resolver.findApp(arg);
                    if (ctxObj != null) {
                        resolver.clearEntry(event, ctxObj);
                    }
                } else {
                    String arg2 = event.appId;
                    resolver.getClass();
                    Checks.checkNotNull(arg2);
                    AppInfo ctxObj2 = resolver.findApp(arg2);
                    if (ctxObj2 != null) {
                        resolver.storeEntry(event, ctxObj2);
                    }
                }
                return;
            }
            case 28: {
                l0_2 stub = (l0_2) this.target;
                Component config = (EventTracker) this.payload;

                MeasurementService svcA = (MeasurementService) config.owner;
                MeasurementService svcB = (MeasurementService) config.owner;

                SessionComponent sessionHolder = svcA.sessions;
                // The session component must be started and the preferences ready before consent
                // and session start are read.
                MeasurementService.requireStarted(sessionHolder);
                MeasurementService target = (MeasurementService) sessionHolder.owner;
                PreferenceHost prefs = target.preferences;
                MeasurementService.requireReady(prefs);

                Long sessionId = null;
                // A session id is read only when analytics-storage consent is granted; otherwise a
                // warning is logged and the id stays null.
                if (prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    MeasurementService.requireReady(prefs);
                    LongPreference startTime = prefs.sessionStart;
                    target.clock.getClass();
                    // The id is the stored session start time, used only when the session is not
                    // expired at the current wall-clock time and the start is non-zero. For
                    // example, an unexpired session that started at 1,700 yields id 1,700, while a
                    // start of 0 yields null.
                    if (!prefs.isSessionExpired(System.currentTimeMillis()) && startTime.get() != 0) {
                        sessionId = Long.valueOf(startTime.get());
                    }
                } else {
                    DiagnosticsLogger obs = target.logger;
                    MeasurementService.requireInitialized(obs);
                    obs.warning.e("Analytics storage consent denied; will not get session id");
                }

                if (sessionId != null) {
                    ProxyHolder helper = svcB.proxy;
                    MeasurementService.requireReady(helper);
                    // A found id is sent through the proxy helper, which must be ready.
                    helper.sendLong(stub, sessionId);
                } else {
                    try {
                        // With no id, null is sent back directly. A RemoteException from that call
                        // is logged, not thrown.
                        stub.I2(null);
                    } catch (RemoteException rex) {
                        DiagnosticsLogger obs = svcB.logger;
                        MeasurementService.requireInitialized(obs);
                        obs.error.f(rex, "getSessionId failed with exception");
                    }
                }
                return;
            }
            default:
                ((EventTracker) this.payload).setCollectionEnabled((Boolean) this.target, true);
                return;
        }
    }

    // Sets up the measurement components in order and applies the stored and manifest consent.
    private void initializeService() {
        MeasurementService service = (MeasurementService) this.payload;
        InitParams params = (InitParams) this.target;
        Worker worker = service.worker;
        DiagnosticsLogger log = service.logger;
        PreferenceHost prefs = service.preferences;
        ProxyHolder utils = service.proxy;
        // All of the startup sequence must run on the measurement worker thread.
        MeasurementService.requireInitialized(worker);
        worker.checkOnWorker();
        Config config = service.config;
        ((MeasurementService) config.owner).getClass();
        // Storage is created and initialized before every other component and installed on the
        // service right away.
        StorageComponent storage = new StorageComponent(service);
        storage.initializeFirst();
        service.storage = storage;
        t0_2 initData = params.initData;
        // The dynamite version is 0 when no init data was supplied.
        long dynamiteVersion = initData == null ? 0L : initData.n;
        long configVersion = params.configVersion;
        // Identity, client and remote connection are each built, initialized and then installed on
        // the service in that order.
        AppIdentity identity = new AppIdentity(service, configVersion, dynamiteVersion);
        identity.initialize();
        service.identity = identity;
        ClientComponent client = new ClientComponent(service);
        client.initialize();
        service.client = client;
        RemoteConnection remote = new RemoteConnection(service);
        remote.initialize();
        service.remote = remote;

        boolean utilsReady = utils.initialized;
        MeasurementService utilsOwner = (MeasurementService) utils.owner;
        if (utilsReady) {
            // Each component below guards against a second initialization and, on success,
            // increments the shared initCounter that is compared with expectedComponents later.
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.checkOnWorker();
        // A SecureRandom value of 0 is drawn again once. If the second draw is also 0, a warning
        // is logged and 0 is still stored as the random id.
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                DiagnosticsLogger utilsLog = ((MeasurementService) utils.owner).logger;
                MeasurementService.requireInitialized(utilsLog);
                utilsLog.serviceWarning.e("Utils falling back to Random for random id");
            }
        }
        utils.randomId.set(nextLong);
        utilsOwner.initCounter.incrementAndGet();
        utils.initialized = true;

        if (prefs.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The preferences object is opened and its has_been_opened flag read in one step. On the
        // very first open the flag is written back as true.
        if (!(prefs.hasBeenOpened = (prefs.preferences = ((MeasurementService) prefs.owner).context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0))
                .getBoolean("has_been_opened", false))) {
            SharedPreferences.Editor editor = prefs.preferences.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // The monitor window flag is clamped to at least 0, and the checkArgument below then
        // rejects 0. A flag value of 0 or less therefore stops startup with an exception.
        long max = Math.max(0L, ((Long) Flags.MONITOR_WINDOW.get(null)).longValue());
        gn monitor = new gn();
        monitor.A = prefs;
        Checks.checkNotEmpty("health_monitor");
        Checks.checkArgument(max > 0L);
        // The health monitor uses three preference keys sharing the "health_monitor" prefix for
        // its start time, count and value.
        monitor.p = "health_monitor:start";
        monitor.x = "health_monitor:count";
        monitor.y = "health_monitor:value";
        monitor.n = max;
        prefs.healthMonitor = monitor;
        ((MeasurementService) prefs.owner).initCounter.incrementAndGet();
        prefs.initialized = true;

        AppIdentity appIdentity = service.identity;
        // The app identity reuses the guard-and-count pattern, reading package details from the
        // owner's context.
        if (appIdentity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        MeasurementService owner = (MeasurementService) appIdentity.owner;
        DiagnosticsLogger ownerLog = owner.logger;
        DiagnosticsLogger appLog = owner.logger;
        MeasurementService.requireInitialized(ownerLog);
        ownerLog.verbose.g("sdkVersion bundled with app, dynamiteVersion", appIdentity.sdkVersion, appIdentity.dynamiteVersion);
        Context context = owner.context;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String fallbackAppId = "";
        String versionName = "Unknown";
        String installer = "unknown";
        int versionCode;
        String appName;
        // Without a PackageManager, every identity field falls back to "Unknown" and versionCode
        // to Integer.MIN_VALUE.
        if (packageManager == null) {
            MeasurementService.requireInitialized(appLog);
            appLog.error.f(DiagnosticsLogger.safeId(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
            versionCode = Integer.MIN_VALUE;
            appName = "Unknown";
            versionName = "Unknown";
        } else {
            try {
                // If the installer lookup throws, installer keeps its default "unknown".
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                MeasurementService.requireInitialized(appLog);
                appLog.error.f(DiagnosticsLogger.safeId(packageName), "Error retrieving app installer package name. appId");
            }
            // A null installer is recorded as "manual_install", and the store package named here
            // is recorded as an empty string.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            appName = "Unknown";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    // An empty application label keeps the name "Unknown".
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    } else {
                        appName = "Unknown";
                    }
                    versionName = packageInfo.versionName;
                    // versionCode is Integer.MIN_VALUE whenever package info is missing or the
                    // lookup throws.
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = Integer.MIN_VALUE;
                    appName = "Unknown";
                    versionName = "Unknown";
                }
            } catch (PackageManager.NameNotFoundException e) {
                MeasurementService.requireInitialized(appLog);
                // The logged appName is whatever had been set before the failure, normally
                // "Unknown".
                appLog.error.g("Error retrieving package info. appId, appName", DiagnosticsLogger.safeId(packageName), appName);
                versionCode = Integer.MIN_VALUE;
            }
        }
        appIdentity.packageName = packageName;
        appIdentity.installerPackage = installer;
        appIdentity.versionName = versionName;
        appIdentity.versionCode = versionCode;
        appIdentity.appName = appName;
        appIdentity.timestamp = 0L;
        int state = owner.getState();
        // The owner's state only chooses a log message here. States 0, 1, 3, 4, 6, 7 and 8 have
        // their own text, and any other value also logs an internal error.
        switch (state) {
            case 0:
                MeasurementService.requireInitialized(appLog);
                appLog.verbose.e("App measurement collection enabled");
                break;
            case 1:
                MeasurementService.requireInitialized(appLog);
                appLog.info.e("App measurement deactivated via the manifest");
                break;
            case 3:
                MeasurementService.requireInitialized(appLog);
                appLog.info.e("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                MeasurementService.requireInitialized(appLog);
                appLog.info.e("App measurement disabled via the manifest");
                break;
            case 6:
                MeasurementService.requireInitialized(appLog);
                appLog.warning.e("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                MeasurementService.requireInitialized(appLog);
                appLog.info.e("App measurement disabled via the global data collection setting");
                break;
            case 8:
                MeasurementService.requireInitialized(appLog);
                appLog.info.e("App measurement disabled due to denied storage consent");
                break;
            default:
                MeasurementService.requireInitialized(appLog);
                appLog.info.e("App measurement disabled");
                MeasurementService.requireInitialized(appLog);
                appLog.errorInternal.e("Invalid scion state in identity");
                break;
        }
        appIdentity.gmpAppId = "";
        try {
            String resolved = AppIdResolver.resolve(context, owner.customAppId);
            // An empty resolved id falls back to an empty string. If the resolver throws
            // IllegalStateException, gmpAppId stays empty and the error is logged.
            appIdentity.gmpAppId = !TextUtils.isEmpty(resolved) ? resolved : fallbackAppId;
            if (state == 0) {
                MeasurementService.requireInitialized(appLog);
                appLog.verbose.g("App measurement enabled for app package, google app id", appIdentity.packageName, appIdentity.gmpAppId);
            }
        } catch (IllegalStateException e) {
            MeasurementService.requireInitialized(appLog);
            appLog.error.g("Fetching Google App Id failed with exception. appId", DiagnosticsLogger.safeId(packageName), e);
        }
        List list = null;
        appIdentity.safelistedEvents = null;
        Config ownerConfig = owner.config;
        MeasurementService configOwner = (MeasurementService) ownerConfig.owner;
        Checks.checkNotEmpty("analytics.safelisted_events");
        BaseBundle metadata = ownerConfig.getMetadata();
        Integer resourceId;
        // The safelist resource id comes from metadata. A null bundle is logged as an error, and a
        // missing key simply gives no list.
        if (metadata == null) {
            DiagnosticsLogger configLog = configOwner.logger;
            MeasurementService.requireInitialized(configLog);
            configLog.error.e("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            resourceId = metadata.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        if (resourceId != null) {
            try {
                // A missing resource is logged and leaves the list null.
                String[] stringArray = configOwner.context.getResources().getStringArray(resourceId);
                if (stringArray != null) {
                    list = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e) {
                DiagnosticsLogger configLog = configOwner.logger;
                MeasurementService.requireInitialized(configLog);
                configLog.error.f(e, "Failed to load string array from metadata: resource not found");
            }
        }
        // A null list is accepted, so safelistedEvents stays null. An empty list is rejected with
        // a warning. One invalid name rejects the whole list; for example, two valid names and one
        // invalid name leave safelistedEvents null.
        boolean acceptList = true;
        if (list != null) {
            if (list.isEmpty()) {
                MeasurementService.requireInitialized(appLog);
                appLog.warning.e("Safelisted event list is empty. Ignoring");
                acceptList = false;
            } else {
                for (Object eventName : list) {
                    ProxyHolder checker = owner.proxy;
                    MeasurementService.requireReady(checker);
                    if (!checker.isValidEventName("safelisted event", (String) eventName)) {
                        acceptList = false;
                        break;
                    }
                }
            }
        }
        if (acceptList) {
            appIdentity.safelistedEvents = list;
        }
        if (packageManager != null) {
            // The instant-app flag is 1 only when a PackageManager exists and AppEnvironment.check
            // returns true.
            appIdentity.instantApp = AppEnvironment.check(context) ? 1 : 0;
        } else {
            appIdentity.instantApp = 0;
        }
        ((MeasurementService) appIdentity.owner).initCounter.incrementAndGet();
        appIdentity.initialized = true;

        JobComponent jobs = new JobComponent(service);
        jobs.initialize();
        service.jobs = jobs;
        if (jobs.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The job component takes the platform JobScheduler from the context before it is counted
        // as initialized.
        jobs.jobScheduler = (JobScheduler) ((MeasurementService) jobs.owner).context.getSystemService("jobscheduler");
        ((MeasurementService) jobs.owner).initCounter.incrementAndGet();
        jobs.initialized = true;

        MeasurementService.requireInitialized(log);
        ro debugLog = log.debug;
        ro infoLog = log.info;
        ro verboseLog = log.verbose;
        ro errorLog = log.error;
        config.getSdkVersion();
        // The version is logged as the fixed number 130000.
        infoLog.f(130000L, "App measurement initialized, version");
        MeasurementService.requireInitialized(log);
        infoLog.e("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String appId = identity.getAppId();
        // The debug hint depends on whether this app id matches the configured debug app id.
        if (utils.isDebugApp(appId, config.debugAppId)) {
            MeasurementService.requireInitialized(log);
            infoLog.e("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
        } else {
            MeasurementService.requireInitialized(log);
            infoLog.e("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                    .concat(String.valueOf(appId)));
        }
        MeasurementService.requireInitialized(log);
        debugLog.e("Debug-level message logging enabled");
        int expected = service.expectedComponents;
        AtomicInteger counter = service.initCounter;
        // A component count that differs from expectedComponents is only logged. The service is
        // still marked initialized on the next step.
        if (expected != counter.get()) {
            MeasurementService.requireInitialized(log);
            errorLog.g("Not all components initialized", service.expectedComponents, counter.get());
        }
        service.initialized = true;

        long startTime = service.startTime;
        EventTracker tracker = service.tracker;
        Worker serviceWorker = service.worker;
        MeasurementService.requireInitialized(serviceWorker);
        serviceWorker.checkOnWorker();
        MeasurementService.requirePresent(service.jobs);
        int jobState = service.jobs.getState();
        j8_2.a();
        boolean triggersEnabled = config.isEnabled(null, Flags.TRIGGER_URIS);
        // A job is scheduled only when the job component reports state 2.
        boolean scheduleJob = jobState == 2;
        boolean registerReceiver = false;
        // The receiver is needed when trigger URIs are enabled and the trigger mode is 1, or when
        // a job will be scheduled.
        if (triggersEnabled) {
            utils.checkOnWorker();
            if (utils.getTriggerMode() == 1L) {
                registerReceiver = true;
            }
        }
        if (registerReceiver || scheduleJob) {
            utils.checkOnWorker();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            qc_2 receiver = new qc_2(utilsOwner);
            Context receiverContext = utilsOwner.context;
            int sdk = Build.VERSION.SDK_INT;
            // Registration takes the API 33 path, the API 26 path or the plain registerReceiver
            // call, chosen by the running SDK level.
            if (sdk >= 33) {
                ReceiverCompat.registerApi33(receiverContext, receiver, filter);
            } else if (sdk >= 26) {
                ReceiverCompat.registerApi26(receiverContext, receiver, filter);
            } else {
                receiverContext.registerReceiver(receiver, filter, null, null);
            }
            DiagnosticsLogger utilsLog = utilsOwner.logger;
            MeasurementService.requireInitialized(utilsLog);
            utilsLog.debug.e("Registered app receiver");
            // The job is scheduled only after the receiver is registered, with the delay from the
            // JOB_DELAY flag.
            if (scheduleJob) {
                MeasurementService.requirePresent(service.jobs);
                service.jobs.schedule((Long) Flags.JOB_DELAY.get(null));
            }
        }

        k5_2 appInstanceId = prefs.appInstanceId;
        ConsentState storedConsent = prefs.getConsent();
        int consentSource = storedConsent.source;
        ConsentValue adStorage = config.getConsentDefault("google_analytics_default_allow_ad_storage", false);
        ConsentValue analyticsStorage = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
        ConsentValue uninitialized = ConsentValue.UNINITIALIZED;
        ConsentType analyticsType = ConsentType.ANALYTICS_STORAGE;
        ConsentState manifestConsent;
        // Manifest defaults replace stored consent only when at least one default is set and
        // source -10 may override the stored consent_source. A missing consent_source is read as
        // 100.
        if ((adStorage != uninitialized || analyticsStorage != uninitialized) && ConsentState.canOverride(-10, prefs.getPrefs().getInt("consent_source", 100))) {
            EnumMap map = new EnumMap<>(ConsentType.class);
            map.put(ConsentType.AD_STORAGE, adStorage);
            map.put(analyticsType, analyticsStorage);
            manifestConsent = new ConsentState(map, -10);
        } else {
            // Without usable manifest defaults, a non-empty app id with stored source 0, 10, 30 or
            // 40 resets consent to an empty state with source -10.
            if (!TextUtils.isEmpty(service.getIdentity().getGmpAppId()) && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 40)) {
                MeasurementService.requireStarted(tracker);
                tracker.setConsent(new ConsentState(-10), false);
            }
            manifestConsent = null;
        }
        if (manifestConsent != null) {
            MeasurementService.requireStarted(tracker);
            tracker.setConsent(manifestConsent, true);
        } else {
            // When the manifest did not apply, the stored consent is what gets applied next.
            manifestConsent = storedConsent;
        }
        MeasurementService.requireStarted(tracker);
        MeasurementService trackerOwner = (MeasurementService) tracker.owner;
        tracker.applyConsent(manifestConsent);
        prefs.checkOnWorker();
        // The stored DMA source decides below whether the manifest value or the init bundle may
        // replace the DMA consent.
        int dmaSource = DmaConsent.parse(prefs.getPrefs().getString("dma_consent_settings", null)).source;
        ConsentValue adPersonalization = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
        // The ad personalization default is only logged here; it is not applied.
        if (adPersonalization != uninitialized) {
            MeasurementService.requireInitialized(log);
            verboseLog.f(adPersonalization, "Default ad personalization consent from Manifest");
        }
        ConsentValue adUserData = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
        // The DMA setting is chosen from three sources in turn: a manifest ad-user-data default
        // that may override; otherwise a reset to empty when the app id is non-empty and the DMA
        // source is 0 or 30; otherwise the init bundle when the app id is empty.
        if (adUserData != uninitialized && ConsentState.canOverride(-10, dmaSource)) {
            MeasurementService.requireStarted(tracker);
            EnumMap map = new EnumMap<>(ConsentType.class);
            map.put(ConsentType.AD_USER_DATA, adUserData);
            tracker.setDmaConsent(new DmaConsent(map, -10, null, null), true);
        } else if (!TextUtils.isEmpty(service.getIdentity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
            MeasurementService.requireStarted(tracker);
            tracker.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
        } else if (TextUtils.isEmpty(service.getIdentity().getGmpAppId()) && initData != null) {
            Bundle initBundle = initData.y;
            if (initBundle != null && ConsentState.canOverride(30, dmaSource)) {
                DmaConsent bundleConsent = DmaConsent.fromBundle(30, initBundle);
                boolean hasValue = false;
                // The bundle's DMA consent is applied only if at least one of its values is
                // initialized.
                for (Object value : bundleConsent.values.values()) {
                    if ((ConsentValue) value != uninitialized) {
                        hasValue = true;
                        break;
                    }
                }
                if (hasValue) {
                    MeasurementService.requireStarted(tracker);
                    tracker.setDmaConsent(bundleConsent, true);
                }
            }
        }

        Boolean tcfEnabled = config.getBooleanFlag("google_analytics_tcf_data_enabled");
        // TCF support is on unless the flag is explicitly false; a missing flag counts as enabled.
        if (tcfEnabled == null || tcfEnabled) {
            MeasurementService.requireInitialized(log);
            debugLog.e("TCF client enabled.");
            MeasurementService.requireStarted(tracker);
            tracker.checkOnWorker();
            DiagnosticsLogger trackerLog = trackerOwner.logger;
            MeasurementService.requireInitialized(trackerLog);
            trackerLog.debug.e("Register tcfPrefChangeListener.");
            // The delayed runner and the listener are created together once, and are reused on
            // later registrations.
            if (tracker.tcfListener == null) {
                tracker.tcfRunner = new DelayedRunner(tracker, trackerOwner, 2);
                tracker.tcfListener = new TcfListener(tracker);
            }
            PreferenceHost ownerPrefs = trackerOwner.preferences;
            MeasurementService.requireReady(ownerPrefs);
            ownerPrefs.getTcfPrefs().registerOnSharedPreferenceChangeListener(tracker.tcfListener);
            MeasurementService.requireStarted(tracker);
            tracker.refreshTcf();
        }
        LongPreference firstOpen = prefs.firstOpenTime;
        // The first-open time is written only when none is stored yet, using the service start
        // time.
        if (firstOpen.get() == 0L) {
            MeasurementService.requireInitialized(log);
            verboseLog.f(startTime, "Persisting first open");
            firstOpen.set(startTime);
        }
        MeasurementService.requireStarted(tracker);
        SessionTracker sessionTracker = tracker.sessionTracker;
        // An active but expired session clears the stored trigger URIs.
        if (sessionTracker.isActive() && sessionTracker.isExpired()) {
            PreferenceHost trackerPrefs = ((MeasurementService) sessionTracker.service).preferences;
            MeasurementService.requireReady(trackerPrefs);
            trackerPrefs.triggerUris.k(null);
        }

        // When measurement is off but collection is requested, each missing permission and each
        // disabled receiver or service is logged before the final upload error.
        if (!service.isEnabled()) {
            if (service.isCollectionEnabled()) {
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    MeasurementService.requireInitialized(log);
                    errorLog.e("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    MeasurementService.requireInitialized(log);
                    errorLog.e("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context serviceContext = service.context;
                // The receiver and service checks are skipped when the package check passes or the
                // config asks to skip them.
                if (!PackageChecker.get(serviceContext).check() && !config.skipReceiverChecks()) {
                    if (!ProxyHolder.isReceiverEnabled(serviceContext)) {
                        MeasurementService.requireInitialized(log);
                        errorLog.e("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!ProxyHolder.isServiceEnabled(serviceContext)) {
                        MeasurementService.requireInitialized(log);
                        errorLog.e("AppMeasurementService not registered/enabled");
                    }
                }
                MeasurementService.requireInitialized(log);
                errorLog.e("Uploading is not possible. App measurement disabled");
            }
        } else {
            if (!TextUtils.isEmpty(service.getIdentity().getGmpAppId())) {
                String gmpAppId = service.getIdentity().getGmpAppId();
                prefs.checkOnWorker();
                String storedId = prefs.getPrefs().getString("", null);
                boolean empty = TextUtils.isEmpty(gmpAppId);
                boolean storedEmpty = TextUtils.isEmpty(storedId);
                if (!empty && !storedEmpty) {
                    Checks.checkNotNull(gmpAppId);
                    // A stored app id that differs from the current one resets local state. Both
                    // ids must be non-empty for this check to run.
                    if (!gmpAppId.equals(storedId)) {
                        MeasurementService.requireInitialized(log);
                        infoLog.e("Rechecking which service to use due to a GMP App Id change");
                        prefs.checkOnWorker();
                        prefs.checkOnWorker();
                        Boolean measurementEnabled;
                        // measurement_enabled is read before the preferences are cleared and
                        // written back afterwards, so only that setting survives the reset.
                        if (prefs.getPrefs().contains("measurement_enabled")) {
                            measurementEnabled = prefs.getPrefs().getBoolean("measurement_enabled", true);
                        } else {
                            measurementEnabled = null;
                        }
                        SharedPreferences.Editor editor = prefs.getPrefs().edit();
                        editor.clear();
                        editor.apply();
                        if (measurementEnabled != null) {
                            prefs.checkOnWorker();
                            SharedPreferences.Editor editor2 = prefs.getPrefs().edit();
                            editor2.putBoolean("measurement_enabled", measurementEnabled);
                            editor2.apply();
                        }
                        // Storage data is reset and the remote connection reopened. The first-open
                        // time is set to the start time again and the instance id is cleared.
                        service.getStorage().resetData();
                        service.remote.disconnect();
                        service.remote.reconnect();
                        firstOpen.set(startTime);
                        appInstanceId.k(null);
                    }
                }
                String newAppId = service.getIdentity().getGmpAppId();
                prefs.checkOnWorker();
                SharedPreferences.Editor editor = prefs.getPrefs().edit();
                // The current app id is stored every time, so the next startup compares against
                // this value.
                editor.putString("", newAppId);
                editor.apply();
            }
            // Without analytics-storage consent, the stored app instance id is cleared before it
            // is copied to the tracker.
            if (!prefs.getConsent().isGranted(analyticsType)) {
                appInstanceId.k(null);
            }
            MeasurementService.requireStarted(tracker);
            String instanceId = appInstanceId.j();
            tracker.appInstanceIdRef.set(instanceId);
            try {
                // If the remote-config class named here cannot be loaded, any stored feature
                // rollouts are logged and cleared.
                utilsOwner.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                k5_2 rollouts = prefs.rollouts;
                if (!TextUtils.isEmpty(rollouts.j())) {
                    MeasurementService.requireInitialized(log);
                    log.serviceWarning.e("Remote config removed with active feature rollouts");
                    rollouts.k(null);
                }
            }
            if (!TextUtils.isEmpty(service.getIdentity().getGmpAppId())) {
                boolean collectionEnabled = service.isCollectionEnabled();
                SharedPreferences preferences = prefs.preferences;
                // The deferred-collection flag is written only when neither the preferences nor
                // the config already define it. It is set to the opposite of collectionEnabled.
                if ((preferences == null ? true : !preferences.contains("deferred_analytics_collection")) && !config.hasDeferredDefault()) {
                    prefs.setDeferredCollection(!collectionEnabled);
                }
                if (collectionEnabled) {
                    MeasurementService.requireStarted(tracker);
                    tracker.startCollection();
                }
                SessionComponent sessions = service.sessions;
                MeasurementService.requireStarted(sessions);
                // The session timer starts and the remote side is asked for the app instance id
                // and sent the stored consent bundle.
                sessions.timer.start();
                service.getRemote().requestAppInstance(new AtomicReference<>());
                service.getRemote().sendConsentBundle(prefs.consentBundle.get());
            }
        }

        j8_2.a();
        if (config.isEnabled(null, Flags.TRIGGER_URIS)) {
            utils.checkOnWorker();
            if (utils.getTriggerMode() == 1L) {
                long bootDelay = ((Integer) Flags.BOOT_DELAY.get(null)).intValue();
                int jitter = new Random().nextInt(5000);
                service.clock.getClass();
                // The delay is bootDelay seconds plus up to 4,999 ms of jitter, minus the current
                // uptime, and is never below 500 ms. For example, bootDelay 60, jitter 2,000 and
                // uptime 30,000 give 32,000 ms, while an uptime of 100,000 gives 500 ms.
                long delay = Math.max(500L, bootDelay * 1000L + jitter - SystemClock.elapsedRealtime());
                if (delay > 500L) {
                    MeasurementService.requireInitialized(log);
                    verboseLog.f(delay, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                }
                MeasurementService.requireStarted(tracker);
                tracker.checkOnWorker();
                // The trigger runner is created on first use and then rescheduled with the
                // computed delay.
                if (tracker.triggerRunner == null) {
                    tracker.triggerRunner = new DelayedRunner(tracker, trackerOwner, 0);
                }
                tracker.triggerRunner.schedule(delay);
            }
        }
        // The startup flag is set only after every step above has finished without throwing.
        prefs.startupFlag.set(true);
    }

    @Override
    public String toString() {
        // Only kind 0 has a custom description. It chains a helper named after this class to a
        // holder carrying the callback; every other kind uses Object.toString.
        switch (this.kind) {
            case 0: {
                AppSetHelper helper = new AppSetHelper(TaskRunnable.class.getSimpleName(), 7);
                ResultCallback cb = (ResultCallback) this.payload;
                FileSaveUiHelper p = new FileSaveUiHelper(6, false);
                ((FileSaveUiHelper) helper.holder).next = p;
                helper.holder = p;
                p.value = cb;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }
}
