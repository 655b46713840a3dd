/*
 * Runs one task chosen by kind, with target and argument cast to the pair each branch expects. The
 * tasks cover playback state, uploads, playback metrics, audio routing, rendering, and font and
 * effect callbacks. Two secondary constructors fix the kind: a SerialExecutor with a task gives
 * kind 18, and an operation list with a PendingOperation gives kind 26. Some branches chain work:
 * kind 13 posts a new kind 14 instance to the routing monitor's handler, and kind 19 runs another
 * g_2 while holding a lock. Every kind without its own branch falls to the else branch, which
 * treats target as an AudioEventRelay.
 */
package androidx.room

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.AudioDeviceInfo
import android.media.AudioRouting
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audio.AudioEventRelay
import audio.AudioOutput
import audio.OutputCapabilities
import base.SerialExecutor
import base.UiContext
import app.billing.BillingManager
import callbacks.CallbackResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.ads.ij1
import com.google.android.gms.internal.ads.im1
import com.google.android.gms.internal.ads.ki1
import com.google.android.gms.internal.ads.lm1
import com.google.android.gms.internal.ads.sx
import com.google.android.gms.internal.ads.zt0
import com.google.android.gms.internal.measurement.h4_2
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.PdfTextChunk
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import constraints.ConstraintEntry
import constraints.LayoutConstraints
import databinding.FileSaveBinding
import databinding.ResultPanelBinding
import effects.EffectsController
import effects.PendingOperation
import extractor.SeekIndex
import extractor.UnseekableIndex
import filesave.FileSaveUiHelper
import fonts.FontCallback
import host.HostComponent
import host.HostRequest
import host.HostTask
import media.AudioAttrs
import media.FrameSize
import media.MediaTimeline
import metrics.EventAction
import metrics.MetricsReporter
import paths.PathUtils
import playback.PlaybackHost
import player.DecoderStats
import player.FrameSizeEvent
import player.HolderSnapshot
import player.PlaybackState
import player.PlayerImpl
import player.PlaylistTimeline
import premium.PurchaseClickListener
import premium.PurchaseProgressDialog
import render.RenderEngine
import render.RenderTask
import routing.RoutingMonitor
import runtime.TransportTarget
import runtime.UploadRuntime
import sessions.SessionRelay
import sinks.SinkHolder
import source.PeriodId
import source.ProgressiveSource
import states.ViewStates
import stats.StatsStore
import sync.UploadJob
import transport.UploadPriority
import util.Callback
import util.PlatformInfo
import app.ui.util.ViewUtils
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.CountDownLatch

/** Runnable that performs one of several tasks, chosen by [kind], on [target] and [argument]. */
class g_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
  /**
   * Target and argument are stored in swapped order: the task becomes target and the executor
   * becomes argument, which is how kind 18 reads them.
   */
  constructor(executor: SerialExecutor, task: Runnable) : this(18, task, executor)

  /**
   * Only the list and the operation are kept, as target and argument for kind 26.
   */
  constructor(operations: ArrayList<*>, operation: PendingOperation, controller: EffectsController) : this(26, operations, operation)

  /**
   * Reached through kind 19. RenderTask.prepare runs before the lock is taken. Then lock.b() and
   * the nested g_2 both run while holding the monitor of lock.b, so no other code synchronized on
   * that monitor can run between them.
   */
  private fun runSynchronized() {
    val owner = target as im1
    val next = argument as g_2
    (owner.A as RenderTask).prepare()
    val lock = owner.y as lm1
    synchronized(lock.b) {
      lock.b()
      next.run()
    }
  }

  override fun run() {
    when (kind) {
      0 -> TransactionExecutor.a(target as Runnable, argument as TransactionExecutor)
      1 -> PlayerView.a(target as PlayerView, argument as Bitmap)
      2 -> (target as sx).a(argument as CallbackResult)
      3 -> {
        val component = target as HostComponent
        val request = argument as HostRequest
        component.dispatcher.execute(HostTask(request, component))
      }
      4 -> {
        val player = target as PlayerImpl
        val update = argument as ij1
        // Updates are counted down. With pendingAcks at 2 and update.c at 1, one remains and the
        // state is held back; the next such update brings it to 0 and the state is applied.
        player.pendingAcks -= update.c
        val remainingAcks = player.pendingAcks
        // A flagged update records its reason, and a later flagged update overwrites it, so the
        // latest flagged reason is the one passed to updateState.
        if (update.d) {
          player.pendingReason = update.e
          player.hasPendingDiscontinuity = true
        }
        if (remainingAcks == 0) {
          val newTimeline = (update.f as PlaybackState).timeline
          // Going from a non-empty timeline to an empty one resets the masking index to -1 and the
          // masking position to 0.
          if (!player.playbackState.timeline.isEmpty() && newTimeline.isEmpty()) {
            player.maskingIndex = -1
            player.maskingPositionMs = 0L
          }
          if (!newTimeline.isEmpty()) {
            val timelines = Arrays.asList(*(newTimeline as PlaylistTimeline).timelines)
            // The playlist's child timelines are paired by index with holderSnapshots, so both
            // lists need the same size; h4_2.q receives that comparison.
            h4_2.q(timelines.size == player.holderSnapshots.size)
            for (i in 0 until timelines.size) {
              (player.holderSnapshots[i] as HolderSnapshot).timeline = timelines[i] as MediaTimeline
            }
          }
          var positionUs = -9223372036854775807L
          var windowIndex = -1
          var positionChanged = true
          if (player.hasPendingDiscontinuity) {
            val bothEmpty = (update.f as PlaybackState).timeline.isEmpty() && player.playbackState.timeline.isEmpty()
            val samePeriod = (update.f as PlaybackState).periodId == player.playbackState.periodId
            val samePosition = (update.f as PlaybackState).requestedPositionUs == player.playbackState.positionUs
            // No position change is reported when both timelines are empty, or when the period is
            // unchanged and the requested position equals the current one.
            if (bothEmpty || samePeriod && samePosition) {
              positionChanged = false
            }
            if (positionChanged) {
              windowIndex = player.currentIndex()
              if (!newTimeline.isEmpty() && !(update.f as PlaybackState).periodId.isAd()) {
                val state = update.f as PlaybackState
                val periodId = state.periodId
                val requestedPositionUs = state.requestedPositionUs
                val periodUid = periodId.periodUid
                val period = player.period
                newTimeline.getPeriodByUid(periodUid, period)
                // The period's offset in its window is added: 2,000,000 us requested in a period
                // starting 500,000 us into the window gives 2,500,000.
                positionUs = requestedPositionUs + period.positionInWindowUs
              } else {
                // Ad periods and empty timelines use the requested position unchanged.
                positionUs = (update.f as PlaybackState).requestedPositionUs
              }
            }
          } else {
            positionUs = -9223372036854775807L
            windowIndex = -1
            positionChanged = false
          }
          // The flag is cleared before updateState, so the next batch of updates starts without a
          // discontinuity.
          player.hasPendingDiscontinuity = false
          player.updateState(update.f as PlaybackState, 1, positionChanged, player.pendingReason, positionUs, windowIndex, false)
        }
      }
      5 -> {
        val job = target as UploadJob
        val latch = argument as CountDownLatch
        try {
          val holder = job.holder
          val priority = UploadPriority.HIGHEST
          // The upload is given a HIGHEST-priority form of the transport target.
          val prioritized = (holder.p as TransportTarget).withPriority(priority)
          UploadRuntime.getInstance().uploader.upload(prioritized, 1)
        } catch (e: Exception) {
          // Upload failures are ignored; the latch is released either way.
        }

        latch.countDown()
      }
      // Kinds 6 to 10 each forward one android.media.metrics object unchanged to the reporter's
      // session.
      6 -> {
        val reporter = target as MetricsReporter
        val event = argument as TrackChangeEvent
        reporter.session.reportTrackChangeEvent(event)
      }
      7 -> {
        val reporter = target as MetricsReporter
        val event = argument as NetworkEvent
        reporter.session.reportNetworkEvent(event)
      }
      8 -> {
        val reporter = target as MetricsReporter
        reporter.session.reportPlaybackErrorEvent(argument as PlaybackErrorEvent)
      }
      9 -> {
        val reporter = target as MetricsReporter
        reporter.session.reportPlaybackMetrics(argument as PlaybackMetrics)
      }
      10 -> {
        val reporter = target as MetricsReporter
        reporter.session.reportPlaybackStateEvent(argument as PlaybackStateEvent)
      }
      11 -> {
        val relay = target as AudioEventRelay
        synchronized(argument as ki1) { }

        val listener = relay.listener
        val deviceInfo = PlatformInfo.deviceInfo
        val collector = listener.player.eventCollector
        collector.reportEvent(collector.eventTimeFor(collector.queueTracker.readingPeriod as PeriodId), 1013, EventAction(12))
      }
      // Kinds 12 and 28 differ only in where the decoder stats are stored: primaryStats here,
      // secondaryStats in kind 28.
      12 -> {
        val relay = target as AudioEventRelay
        val stats = argument as DecoderStats
        val listener = relay.listener
        val deviceInfo = PlatformInfo.deviceInfo
        StatsStore.store(listener.player.primaryStats, stats)
      }
      13 -> {
        val monitor = target as RoutingMonitor
        val device = (argument as AudioRouting).routedDevice
        // A null routed device posts nothing. Otherwise the check continues as kind 14, which the
        // monitor's handler runs on its own thread.
        if (device != null) {
          (monitor.handler as Handler).post(g_2(14, monitor, device))
        }
      }
      14 -> {
        val monitor = target as RoutingMonitor
        val device = argument as AudioDeviceInfo
        if (monitor.sink != null) {
          val receiver = ((monitor.holder as SinkHolder).output as AudioOutput).capabilitiesReceiver
          // Capabilities are resolved again only when the routed device differs from the one held
          // in receiver.E, so repeated reports of the same device do nothing.
          if (receiver != null && device != receiver.E as AudioDeviceInfo?) {
            receiver.E = device
            receiver.a(OutputCapabilities.resolve(receiver.p as Context, receiver.F as AudioAttrs, device))
          }
        }
      }
      18 -> {
        val executor = argument as SerialExecutor
        val r = target as Runnable
        try {
          r.run()
        } finally {
          // scheduleNext runs in finally, so the executor moves on to its next task even when this
          // one throws.
          executor.scheduleNext()
        }
      }
      19 -> runSynchronized()
      20 -> {
        val engine = target as RenderEngine
        val uiHelper = argument as FileSaveUiHelper
        engine.pendingResult.set(engine.build(uiHelper, engine.config, 0))
      }
      21 -> (target as FontCallback).onFontLoaded(argument as Typeface?)
      22 -> (target as Callback).accept(argument)
      23 -> {
        val source = target as ProgressiveSource
        val index = argument as SeekIndex
        // The given index is kept only when metadataHeaders is null; otherwise seeking is disabled
        // with an UnseekableIndex, though the duration still comes from the given index.
        source.seekIndex = if (source.metadataHeaders == null) index else UnseekableIndex(-9223372036854775807L)
        source.durationUs = index.durationUs()
        // Live is true only when the length is unknown and the index's duration equals
        // -9223372036854775807L. A known length makes it false whatever the duration, and gives
        // dataType 1.
        val live = !source.lengthKnown && index.durationUs() == -9223372036854775807L
        source.live = live
        source.dataType = if (live) 7 else 1
        // Before the source is prepared this finishes preparation. Once it is prepared, the
        // refreshed duration, index and live flag go to the listener instead.
        if (source.prepared) {
          source.listener.onSourceInfoRefreshed(source.durationUs, index, live)
        } else {
          source.finishPrepare()
        }
      }
      26 -> {
        val tasks = target as ArrayList<Any?>
        val task = argument as PendingOperation
        // The contains check applies the final state at most once per entry: the first run removes
        // the operation, so a second run for it does nothing.
        if ((tasks).contains(task)) {
          tasks.remove(task)
          val view = task.owner.view
          val finalState = task.finalState
          ViewStates.apply(view, finalState)
        }
      }
      27 -> {
        val relay = target as SessionRelay
        val frameSize = argument as FrameSize
        (relay.host as PlaybackHost).listeners.dispatch(frameSize)
      }
      28 -> {
        val relay = target as AudioEventRelay
        val stats = argument as DecoderStats
        val listener = relay.listener
        val deviceInfo = PlatformInfo.deviceInfo
        StatsStore.store(listener.player.secondaryStats, stats)
      }
      else -> {
        // Kinds 15 to 17, 24, 25 and any other value without its own branch land here. The frame
        // size is stored on the player before event 25 is queued, so the player already holds the
        // new size when the event is queued.
        val relay = target as AudioEventRelay
        val frameSize = argument as FrameSize
        val listener = relay.listener
        val deviceInfo = PlatformInfo.deviceInfo
        val player = listener.player
        player.frameSize = frameSize
        player.listeners.queueEvent(25, FrameSizeEvent(frameSize))
      }
    }
  }
}
