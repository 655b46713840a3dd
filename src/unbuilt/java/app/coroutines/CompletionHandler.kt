/*
 * Completion callback invoked with a job's failure cause or null, where caseIndex picks one of
 * four cleanups. Case 0 runs a callback, closes a message channel and drains the messages still in
 * it, failing each update's acknowledgement with the cause. Case 1 copies the job's outcome into a
 * future completer, and case 2 removes a pending resume runnable from a handler. Any other index
 * unlocks a mutex, passing second as the owner.
 */
package app.coroutines

import channels.ChannelConstants
import channels.ClosedResult
import channels.FailedResult
import channels.MessageChannel
import channels.QueueSegment
import channels.ResultMarkers
import com.google.android.gms.internal.ads.xs
import app.handler.HandlerDispatcher
import futures.FutureCompleter
import jobs.DeferredValue
import jobs.FailedCompletion
import jobs.SuspendedWaiter
import scheduling.ResumeRunnable
import sync.MutexLock
import java.util.concurrent.CancellationException

class CompletionHandler(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?): Unit {
        when (caseIndex) {
            0 -> {
                val e = it
                (first as OnCompleteCallback).invoke(e)
                val queue = (second as xs).y as MessageChannel
                // Closed first so no new messages arrive while the loop below drains the rest.
                queue.closeOrCancel(e, false)
                // Drain the messages still queued and fail their acknowledgements.
                do {
                    val receivers = MessageChannel.receivers.get(queue)
                    val status = MessageChannel.sendersAndStatus.get(queue)
                    val result: Any? = run {
                        if (queue.isClosedFor(true, status)) { ClosedResult(queue.receiveException()) } else {
                            val failed = ResultMarkers.failed
                            // The low 60 bits of the combined word count senders; the upper bits
                            // hold the close status.
                            val sendersCount = status and 0xFFFFFFFFFFFFFFFL
                            // A receive is tried only while more messages were sent than taken;
                            // otherwise the result is the failed marker and the loop ends.
                            if (receivers < sendersCount) {
                                val noWaiter = ChannelConstants.NO_WAITER
                                var segment = MessageChannel.receiveSegment.get(queue) as QueueSegment
                                while (true) {
                                    if (queue.isClosedFor(true, MessageChannel.sendersAndStatus.get(queue))) { return@run ClosedResult(queue.receiveException()) }
                                    val index = MessageChannel.receivers.getAndIncrement(queue)
                                    // Maps the claimed index to a segment and a cell; with a
                                    // SEGMENT_SIZE of 32, index 70 is cell 6 of segment 2.
                                    val segmentId = index / ChannelConstants.SEGMENT_SIZE
                                    val cell = (index % ChannelConstants.SEGMENT_SIZE).toInt()
                                    if (segment.id != segmentId) {
                                        // A null segment means the claimed index can't be reached,
                                        // so the loop claims the next one.
                                        segment = queue.findSegmentReceive(segmentId, segment) ?: continue
                                    }
                                    val r = queue.updateCellReceive(segment, cell, index, noWaiter)
                                    // With no waiter to park, a suspension ends this receive as
                                    // failed instead of waiting.
                                    if (r === ChannelConstants.SUSPEND) {
                                        (noWaiter as? SuspendedWaiter)?.registerCancellation(segment, cell)
                                        queue.onReceiveSuspended(index)
                                        segment.onSlotSuspended()
                                        break
                                    }
                                    // A broken cell is skipped; earlier segments are cleaned only
                                    // when this index was below the sender count.
                                    if (r === ChannelConstants.FAILED) {
                                        if (index < queue.sendersCounter()) { segment.cleanPrevious() }
                                        continue
                                    }
                                    if (r === ChannelConstants.SUSPEND_NO_WAITER) throw IllegalStateException("unexpected")
                                    segment.cleanPrevious(); return@run r
                                }
                            }
                            failed
                        }
                    }
                    val cont = (result as? FailedResult) == null
                    val message = if (cont) result as UpdateMessage? else null
                    // Stops once the receive gives no update message to fail.
                    if (message == null) return Unit
                    // With a null cause the acknowledgement still completes as failed, with a
                    // CancellationException.
                    message.ack.completeWith(FailedCompletion(e ?: CancellationException("DataStore scope was cancelled before updateData could complete"), false))
                } while (cont)
                return Unit
            }
            1 -> {
                // Propagates the job outcome to the future completer.
                val e = it
                val completer = first as FutureCompleter
                if (e != null) {
                    // Cancellation cancels the delegate future; the completer's references are
                    // cleared only when that cancel succeeds.
                    if (e is CancellationException) {
                        completer.attemptedSetting = true
                        val future = completer.future
                        if (future != null && future.delegate.cancel(true)) {
                            completer.tag = null; completer.future = null; completer.cancellationFuture = null
                        }
                    } else { completer.setException(e) }
                } else {
                    // A normal completion hands the deferred value's result to the completer.
                    completer.set((second as DeferredValue).completedValue())
                }
                return Unit
            }
            2 -> {
                (first as HandlerDispatcher).handler.removeCallbacks(second as ResumeRunnable)
                return Unit
            }
            else -> {
                (first as MutexLock).unlock(second)
                return Unit
            }
        }
    }
}
