/*
 * Runs many kinds of background job from one suspend function object, choosing each by its integer
 * kind. Kinds 0, 2, 12, 13 and the fallback branch cast the receiver passed to invoke, while the
 * others work only on owner and payload. Kind 3 drains a channel while a shared counter stays
 * above zero. Kind 5 sends session lifecycle messages through a Messenger. Kinds 12 and 14 fan one
 * or many flows into a producer channel. Only kinds 1 and 8 return a computed value.
 */
package app.coroutines

import android.net.Uri
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import app.pdfreader.PageChunkBuilder
import app.pdfreader.PdfPageRenderer2
import app.ui.listeners.LanguageCallback
import app.coroutines.e_2
import app.coroutines.k0_2
import app.coroutines.m_2
import app.coroutines.v0_2
import com.google.android.gms.internal.ads.la0
import com.google.android.gms.internal.ads.xs
import com.velvirel.text2speech.models.PdfPageSpec
import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// One suspend block per kind; kinds 0, 2, 12, 13 and the last one work on the receiver they are invoked with.
class BackgroundJob(
    private val owner: Any?,
    private val payload: Any?,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * Builds a kind 1 job, with the transform as the owner and the data as the payload.
     */
    constructor(transform: suspend (Any?) -> Any?, data: e_2) : this(transform, data, 1)

    /**
     * Leaves the owner null, so this form suits only kinds that read just the payload and the
     * receiver.
     */
    constructor(payload: Any?, kind: Int) : this(null, payload, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                val properties = receiver as m_2
                val attributes = payload as List<*>
                h9.f_2.a(attributes, properties)
            }
            1 -> {
                val transform = owner as suspend (Any?) -> Any?
                val current = (payload as e_2).b
                // This is one of only two branches whose result is not Unit.
                return transform(current)
            }
            2 -> {
                val block = receiver as v0_2
                val properties = payload as k0_2
                k0_2.c(properties, block)
            }
            3 -> {
                val message = payload as xs
                // The check throws IllegalStateException unless the counter is positive, which the
                // decrement loop below depends on.
                check(((message.A as o5.f_2).p as AtomicInteger).get() > 0)

                // Consume queued messages until none remain
                do {
                    (message.p as CoroutineScope).ensureActive()
                    val consumer = message.x as BackgroundJob
                    // The receive suspends until an element arrives; with a counter of 3, the loop
                    // handles three elements as the counter falls to 2, 1 and then 0.
                    val next = (message.y as ReceiveChannel<Any?>).receive()
                    consumer(next)
                } while (((message.A as o5.f_2).p as AtomicInteger).decrementAndGet() != 0)
            }

            4 -> {
                val model = owner as cd.j0_2
                val attributes = payload as String

                // Only an IOException is caught and logged, so any other exception still fails the
                // job.
                try {
                    val orders = model.b
                    orders.a(f1.c_2(cd.i0_2(attributes, null, 0), null, 1))
                } catch (exception: IOException) {

                    Log.w("FirebaseSessionsRepo", "Failed to update session Id: $exception")
                }

            }


            5 -> {
                val caches = payload as ArrayList<*>
                val holder = owner as xs
                val queries = dd.c_2.a.b() as Map<*, *>
                // With no registered dependents, nothing is sent.
                if (queries.isEmpty()) {
                    Log.d(
                        "SessionLifecycleClient",
                        "Sessions SDK did not have any dependent SDKs register as dependencies. Events will not be sent."
                    )
                } else if (queries.values.any { (it as wb.h_2).a.b() }) {
                    val completeMessage = xs.a(holder, caches, 2)
                    val important = xs.a(holder, caches, 1)

                    // Either built message may be null and is then dropped; the remaining messages
                    // are sent in the comparator's order.
                    for (message in mutableListOf(completeMessage, important).filterNotNull().sortedWith(cd.w0_2())) {
                        // The messenger is re-read for each message. When it is null, or when
                        // sending throws RemoteException, the message is handed to holder.l
                        // instead.
                        val messenger = holder.x as Messenger?

                        if (messenger != null) {
                            try {
                                Log.d("SessionLifecycleClient", "Sending lifecycle ${message.what} to service")
                                messenger.send(message)
                            } catch (e: RemoteException) {
                                Log.w("SessionLifecycleClient", "Unable to deliver message: ${message.what}", e)
                                holder.l(message)
                            }
                        } else {
                            holder.l(message)
                        }
                    }
                } else {
                    Log.d("SessionLifecycleClient", "Data Collection is disabled for all subscribers. Skipping this Event")
                }
            }
            6 -> {
                val awaitable = owner as la0
                val args = payload as String
                awaitable.n(args)
            }
            7 -> {
                val factory = owner as e4.a_2
                factory.a.i(payload as Uri)
            }
            8 -> {
                val factory = owner as f4.a_2
                val obj = payload as h4.b_2
                return factory.a.c(obj)
            }
            10 -> {
                val asyncLazyValue = payload as gd.k_2
                // first() suspends until the data flow emits. The map is then copied into a
                // LinkedHashMap, keeping its order, and stored as a new state with the flag set to
                // true.
                val state = asyncLazyValue.a.data.first() as f1.b_2
                val cachedItems = LinkedHashMap(state.a())
                gd.k_2.a(asyncLazyValue, f1.b_2(cachedItems, true))
            }


            12 -> {
                val holder = receiver as ProducerScope<Any?>
                val supported = payload as pi.d_2
                // When y is 0, the single flow is collected in place. Otherwise each flow in A
                // runs in its own child coroutine of the producer scope, so they are collected
                // concurrently.
                when (supported.y) {
                    0 -> {
                        val delegate = supported.A as Flow<Any?>
                        delegate.collect(pi.m_2(holder))
                    }
                    else -> {
                        // All flows send into the same channel
                        val collector = pi.m_2(holder)
                        for (monitor in (supported.A as Iterable<*>)) {
                            // Each child runs a kind 14 job, with the flow as owner and the shared
                            // collector as payload.
                            holder.launch { BackgroundJob(monitor, collector, 14).invoke(this) }
                        }
                    }
                }
            }

            13 -> {
                // Collects the payload's flow straight into the receiver, with no channel in
                // between.
                val holder = receiver as FlowCollector<Any?>
                val supported = payload as pi.d_2
                (supported.A as Flow<Any?>).collect(holder)
            }
            14 -> {
                val flow = owner as Flow<Any?>
                val message = payload as pi.m_2
                flow.collect(message)
            }
            else -> {
                // Every kind not listed above lands here, including 9 and 11, and simply emits the
                // receiver into the payload collector.
                val item = receiver
                val message = payload as FlowCollector<Any?>
                message.emit(item)
            }

        }
        return Unit
    }
}
