/*
 * Forwards session queries to a delegate of the same type held in an AtomicReference that starts
 * empty, answering EMPTY or false while no delegate is stored. It also passes deferred native
 * session openings, and at construction an a_2 built from itself, to the o_2 object it was given.
 */
package app.crashlytics;

import android.util.Log;

import com.google.android.gms.internal.ads.gd1;

import java.util.concurrent.atomic.AtomicReference;

import qb.o_2;

import s7.f_2;

import app.crashlytics.a_2;
import app.crashlytics.c_2;

import zb.k1_2;

public final class DeferredSessionHolder {
    /**
     * The object getSessionFor returns while no delegate is stored; every such call returns this
     * same instance.
     */
    public static final c_2 EMPTY = new c_2();
    public final o_2 deferredProvider;
    public final AtomicReference<DeferredSessionHolder> delegate;

    public DeferredSessionHolder(o_2 deferredProvider) {
        // Starts empty, so the query methods return their defaults until something stores a
        // delegate.
        this.delegate = new AtomicReference(null);
        this.deferredProvider = deferredProvider;
        // Called only after both fields are assigned, so the a_2 receives a holder whose fields
        // are already set.
        deferredProvider.a(new a_2(0, this));
    }

    public final c_2 getSessionFor(String sessionId) {
        // The reference is read once into a local, so the null check and the forwarded call use
        // the same delegate even if another thread replaces it in between.
        DeferredSessionHolder delegate = this.delegate.get();
        return delegate == null ? EMPTY : delegate.getSessionFor(sessionId);
    }

    public final boolean hasDelegate() {
        DeferredSessionHolder delegate = this.delegate.get();
        // False when no delegate is stored; otherwise the answer is the delegate's own hasDelegate
        // result.
        return delegate != null && delegate.hasDelegate();
    }

    public final boolean hasSession(String sessionId) {
        DeferredSessionHolder delegate = this.delegate.get();
        return delegate != null && delegate.hasSession(sessionId);
    }

    public final void deferNativeOpenSession(String sessionId, long sessionStartTimestampMs, k1_2 profile) {
        String message = gd1.l("Deferring native open session: ", sessionId);
        // Priority 2 is android.util.Log.VERBOSE, so the message is written only when the tag is
        // loggable at verbose level.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        f_2 deferredProvider = new f_2(sessionId, sessionStartTimestampMs, profile);
        // The opening is handed to deferredProvider whether or not a delegate is already stored.
        this.deferredProvider.a(deferredProvider);
    }
}
