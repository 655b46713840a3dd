/*
 * Runs one of several suspend jobs, chosen by a variant fixed at construction, with untyped slots
 * cast back per branch. Variants 0 and 1 share a StoreImpl in the third slot. Variant 0 emits the
 * store's current state and then follows its cache. Variant 1 queues an update on the store's
 * write actor and suspends for the reply. Variant 2 binds a session lifecycle service, variant 3
 * forwards a Uri and an InputEvent, and variant 6 starts a producer coroutine for a channel flow
 * and re-emits what it sends. Variants without a branch do nothing, and every path except variant
 * 1 returns Unit.
 */
package app.coroutines

import android.content.Intent
import android.net.Uri
import android.os.Messenger
import android.os.Process
import android.util.Log
import android.view.InputEvent
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.billing.BillingManager
import app.pdfreader.PdfReaderActionRunner
import app.pdfreader.VoiceSettings
import app.ui.util.ViewUtils
import com.android.billingclient.api.Purchase
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.internal.ads.ao1
import com.google.android.gms.internal.ads.xs
import com.google.firebase.sessions.SessionLifecycleService
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class SuspendTask private constructor(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : suspend (Any?) -> Any? {

    /**
     * Read-flow variant: the store goes in third, and the FlowCollector arrives later as the
     * invoke receiver.
     */
    constructor(store: StoreImpl) : this(0, null, null, store)

    /**
     * Update variant: the transform goes in first and is handed unchanged to the write actor
     * inside an UpdateMessage.
     */
    constructor(store: StoreImpl, transform: suspend (Any?) -> Any?) : this(1, transform, null, store)

    override suspend fun invoke(receiver: Any?): Any? {
        when (variant) {
            0 -> {
                // emit the current state, then follow later updates of the cache
                val store = third as StoreImpl
                val collector = receiver as FlowCollector<Any?>
                // The starting state is read by StoreTask variant 2 under the store scope's
                // context, not the collector's.
                val startState = withContext(store.scope.coroutineContext, StoreTask(store, null, 2)) as ReadResult
                // Data is emitted once before any cache update. A failure rethrows its stored
                // exception, Finished ends collection without emitting, and Uninitialized is
                // treated as an internal error.
                when (startState) {
                    is ReadData -> collector.emit(startState.value)
                    is Uninitialized -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                    is ReadFailure -> throw startState.exception
                    is Finished -> return Unit
                    else -> {}
                }
                val stateFlow = store.cache.stateFlow as oi.c0_2
                val started = cd.h0_2(1, StoreTask(store, null, 0), stateFlow)
                val active = cd.h0_2(4, started, StateCheck(2, null, 0))
                val fresh = cd.h0_2(3, active, androidx.lifecycle.n_2(startState, null, 1))
                val values = MappedFlow(fresh)
                // The chained flow feeds the same collector, so its values follow the first
                // emission.
                collector.emitAll(oi.g_2(values, CompletionTask(store, null)))
            }

            1 -> {
                // hand the update to the write actor and wait for its answer
                val store = third as StoreImpl
                val scope = receiver as CoroutineScope
                // The deferred is the only way back from the actor: the caller suspends on it at
                // the end until the message is answered.
                val ack = CompletableDeferred<Any?>()
                // The cache state is captured at send time and travels with the message.
                val state = store.cache.currentState()
                val message = UpdateMessage(first as suspend (Any?) -> Any?, ack, state, scope.coroutineContext)
                val actor = store.writeActor
                // A closed channel rethrows its close cause, or an exception with a fixed message
                // if it closed without one. Any other failed send fails the check that follows.
                val sendResult = (actor.y as ni.c_2).trySend(message)
                if (sendResult.isClosed) {
                    throw sendResult.exceptionOrNull() ?: ao1("Channel was closed normally")
                }
                check(!sendResult.isFailure)
                // The counter goes up on every send, and only a send that finds it at zero
                // launches TaskBlock variant 3 in the actor's scope. Later sends that see a
                // non-zero count only leave their message queued.
                if (((actor.A as o5.f_2).p as AtomicInteger).getAndIncrement() == 0) {
                    (actor.p as CoroutineScope).launch(block = TaskBlock(actor, null, 3))
                }
                // Returns whatever the actor completes the deferred with; if the deferred is
                // completed exceptionally, await rethrows here.
                return ack.await()
            }

            2 -> {
                val sessions = first as cd.o_2
                val settings = sessions.b
                val subscribers = dd.c_2.b() as Map<*, *>
                // Nothing is bound unless at least one subscriber in the map reports true;
                // otherwise the branch logs and returns.
                if (subscribers.values.none { (it as wb.h_2).a.b() }) {
                    Log.d(
                        "FirebaseSessions",
                        "No Sessions subscribers. Not listening to lifecycle events."
                    )
                    return Unit
                }
                settings.b()
                // Takes the first non-null of the two settings sources and defaults to true when
                // both are null.
                val enabled = settings.a.a() ?: settings.b.a() ?: true
                if (!enabled) {
                    Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
                } else {
                    val context = second as CoroutineContext
                    val client = xs(context)
                    val binder = third as cd.a1_2
                    val messenger = Messenger(cd.v0_2(context))
                    val connection = client.A as cd.x0_2
                    val appContext = binder.a
                    val intent = Intent(appContext, SessionLifecycleService::class.java)
                    Log.d("LifecycleServiceBinder", "Binding service to application.")
                    // The intent carries this process id as its action and the callback Messenger
                    // as an extra, and is limited to this app's package.
                    intent.action = Process.myPid().toString()
                    intent.putExtra("ClientCallbackMessenger", messenger)
                    intent.setPackage(appContext.packageName)
                    // A SecurityException from bindService is logged and counted as not bound.
                    val bound = try {
                        appContext.bindService(intent, connection, 65)
                    } catch (e: SecurityException) {
                        Log.w(
                            "LifecycleServiceBinder",
                            "Failed to bind session lifecycle service to application.", e
                        )
                        false
                    }
                    // After a failed bind, the connection is unbound anyway, and the
                    // IllegalArgumentException Android throws for an unregistered connection is
                    // logged instead of propagated.
                    if (!bound) {
                        try {
                            appContext.unbindService(connection)
                        } catch (e: IllegalArgumentException) {
                            Log.w("LifecycleServiceBinder", "Session lifecycle service binding failed.", e)
                        }
                        Log.i("LifecycleServiceBinder", "Session lifecycle service binding failed.")
                    }
                    // The client goes into a shared static field. If the shared flag is set, it is
                    // cleared before client.m(1) runs, so the call happens once for that flag.
                    cd.b1_2.x = client
                    if (cd.b1_2.p) {
                        cd.b1_2.p = false
                        client.m(1)
                    }
                    // The listener is registered only on the enabled path, after the bind attempt.
                    val app = sessions.a
                    val listener = ac.a_2(8)
                    app.a()
                    app.j_2.add(listener)
                }
            }

            // Passes the Uri and InputEvent from the second and third slots to a call on the first
            // slot's a field; the receiver is unused.
            3 -> {
                (first as e4.a_2).a.e(second as Uri, third as InputEvent)
            }

            6 -> {
                // run the upstream in a producer coroutine and emit everything it sends
                val scope = receiver as CoroutineScope
                val collector = first as FlowCollector<Any?>
                val channelFlow = third as pi.d_2
                // The flow's y field picks how the producer is built. With 1, the channel suspends
                // on overflow, keeps the flow's capacity as is, and starts DEFAULT. With any other
                // value, capacity -3 becomes -2, the flow's own overflow policy is used, and the
                // start is ATOMIC.
                val producer = when (channelFlow.y) {
                    1 -> {
                        val context = channelFlow.n
                        val capacity = channelFlow.p
                        val block = TaskBlock(channelFlow, null, 12)
                        val channel = Channel<Any?>(capacity, BufferOverflow.SUSPEND)
                        // Combines the collecting scope's context with the flow's own context for
                        // the producer.
                        val newContext = scope.newCoroutineContext(context)
                        val coroutine = ni.n_2(newContext, channel)
                        coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
                        coroutine
                    }
                    else -> {
                        val context = channelFlow.n
                        val capacity = channelFlow.p
                        val produceCapacity = if (capacity == -3) -2 else capacity
                        val overflow = channelFlow.x
                        val block = TaskBlock(channelFlow, null, 12)
                        val channel = Channel<Any?>(produceCapacity, overflow)
                        val newContext = scope.newCoroutineContext(context)
                        val coroutine = ni.n_2(newContext, channel)
                        // With ATOMIC start, the producer block begins running even if
                        // cancellation arrives before it is dispatched.
                        coroutine.start(CoroutineStart.ATOMIC, coroutine, block)
                        coroutine
                    }
                }
                // emitAll reads the producer's elements until it closes and forwards each one to
                // the collector.
                collector.emitAll(producer)
            }

        }
        // Every branch except variant 1 ends here, as does any variant with no branch, so they all
        // return Unit.
        return Unit
    }
}
