// Library-only members and kinds cut unchanged out of src/unbuilt/java/app/tasks/DeferredTask.kt
// (surface sync, WebView/ads init, media3 period queue and analytics, AudioTrack release,
// EmojiCompat init, Fragment transition end, Remote Config personalization log). The real
// libraries hold these jobs; no app caller passes these kinds. Not compiled.

package app.tasks

import analytics.AnalyticsTracker
import android.content.Context
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.SurfaceView
import android.view.View
import android.webkit.WebSettings
import audio.TrackReleaser
import callbacks.TaggedCallback
import collect.FrozenList
import collect.SequenceBuilder
import com.google.android.gms.internal.ads.hu
import com.google.android.gms.internal.ads.la0
import com.google.android.gms.internal.ads.sj1
import com.google.android.gms.internal.ads.sn1
import com.google.android.gms.internal.ads.sx
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.y3_2
import compat.SurfaceControlCompat
import configs.ConfigSnapshot
import credentials.CredentialRequestQueue
import credentials.SaveCredentialsHandler
import emoji.BackgroundEmojiLoader
import emoji.FontMetadataLoader
import emoji.LoaderCallback
import emoji.MetadataLoader
import engine.EventForwarder
import engine.PlayerEngine
import events.EventLogger
import events.EventLoggerImpl
import flags.Flags
import flags.InitRunner
import media.PeriodKey
import player.PeriodInfo
import providers.LazyProvider
import remoteconfig.ArmLogListener
import requests.InitRequest
import startup.InitGuard
import support.AnimationRecord
import support.EffectsController
import surface.SurfaceSyncHelper
import tracking.PeriodQueueTracker
import java.util.concurrent.ThreadPoolExecutor

/**
 * Holds the library kinds of DeferredTask's run(); each branch casts firstArg, secondArg and
 * thirdArg to the types of its kind, so a task built with mismatched arguments throws
 * ClassCastException when it runs.
 */
class DeferredTask /* library members */ {
    // Releases the track, posts the listener callback and shuts the shared executor down after the last pending release.
    private fun releaseAudioTrack() {
        val audioTrack = firstArg as AudioTrack
        val handler = secondArg as Handler
        val listener = thirdArg as la0
        // The finally block runs even if flush or release throws, so the callback is still posted
        // and the pending count still drops.
        try { audioTrack.flush(); audioTrack.release() }
        finally {
            // Posting is skipped once the handler's thread has ended, as nothing would run the
            // callback.
            if (handler.getLooper().getThread().isAlive()) {
                handler.post(androidx.lifecycle.g0_2(14, listener))
            }
            synchronized (TrackReleaser.releaseLock) {
                // The count and executor are shared by all releases, so both change under the
                // lock; with two releases pending, the first leaves one and the second shuts the
                // executor down and clears it.
                if (--TrackReleaser.pendingReleases == 0) { TrackReleaser.releaseExecutor.shutdown(); TrackReleaser.releaseExecutor = null }
            }
        }
    }

    // Loads the emoji font metadata on the given executor, reporting failures to the callback.
    private fun initEmojiCompat() {
        val loader = firstArg as BackgroundEmojiLoader
        val callback = secondArg as y3_2
        val executor = thirdArg as ThreadPoolExecutor
        try {
            // A null config means no font provider; the throw reaches the catch below like any
            // load failure.
            val config = com.bumptech.glide.f_2.j(loader.context)
                ?: throw java.lang.RuntimeException("EmojiCompat font provider not available on this device.")
            val fontLoader = config.metadataLoader as FontMetadataLoader
            // The loader's executor is set under its own lock before load starts, so loading gets
            // the executor passed in.
            synchronized(fontLoader.lock) { fontLoader.executor = executor }
            (config.metadataLoader as MetadataLoader).load(LoaderCallback(callback, executor))
        } catch (f: Throwable) {
            callback.s(f)
            // On failure the callback is told and the executor is shut down.
            executor.shutdown()
        }
    }

    // run() kinds:
            0 -> run {
                // A sync group is made only when the view has a root surface control; it is stored
                // on the helper and given that control, then onSynced runs. Without a control the
                // task does nothing.
                val helper = firstArg as SurfaceSyncHelper
                val surfaceView = secondArg as SurfaceView
                val onSynced = thirdArg as androidx.lifecycle.g0_2
                val rootSurfaceControl = surfaceView.getRootSurfaceControl()

                if (rootSurfaceControl != null) {
                    val group = SyncGroupFactory.create()
                    helper.syncGroup = group
                    h4_2.q(group.add(rootSurfaceControl, IndexedRunnable(0)))
                    onSynced.run()
                    SurfaceControlCompat.applyTransactionOnDraw(rootSurfaceControl, androidx.lifecycle.l0_2.e())
                }
            }

            /**
             * InitGuard.ensure runs first in both paths; with the flag on, the shared runner does
             * the work and reports through a TaggedCallback, otherwise the callback is posted
             * straight to the main thread.
             */
            1 -> {
                val request = firstArg as InitRequest
                val callback = secondArg as sx
                val context = thirdArg as Context
                InitGuard.ensure()
                if (Flags.initFlag.isOn()) {
                    InitRunner.shared.start(request, TaggedCallback(3, callback))
                } else {
                    // Called only when the request asks for it; the returned user agent string is
                    // discarded.
                    if (request.prefetchUserAgent) { WebSettings.getDefaultUserAgent(context.applicationContext) }
                    Handler(Looper.getMainLooper()).post(androidx.lifecycle.g0_2(6, callback))
                }
            }

            2 -> {
                val source = firstArg as sj1
                val builder = secondArg as SequenceBuilder
                val readingPeriod = thirdArg as PeriodKey?
                val tracker = source.j as AnalyticsTracker
                val queue = builder.build()
                val queueTracker = tracker.queueTracker
                val player = tracker.player
                queueTracker.queue = FrozenList.copyOf(queue)
                // An empty queue leaves the playing and reading periods as they were; a non-empty
                // one makes its first entry the playing period and needs a non-null reading
                // period, or the !! throws.
                if (!queue.isEmpty()) {
                    queueTracker.playingPeriod = queue.get(0) as PeriodKey
                    queueTracker.readingPeriod = readingPeriod!!
                }
                // The current period is looked up only while none is set, from the player, the
                // queue, the playing period and period.
                if (queueTracker.currentPeriod == null) queueTracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(player, queueTracker.queue as FrozenList?, queueTracker.playingPeriod as PeriodKey?, queueTracker.period as PeriodInfo?)
                // Timelines are refreshed last, after the queue and periods above are in place.
                queueTracker.updateTimelines((player as PlayerEngine).currentTimeline())
            }

            3 -> {
                val forwarder = firstArg as EventForwarder
                val pair = secondArg as Pair<*, *>
                val loadData = thirdArg as sn1
                // The pair carries the event's index and period key, which go to the tracker with
                // the load data.
                val collector = forwarder.host.analyticsCollector
                (collector as AnalyticsTracker).onMediaEvent(pair.first as Int, pair.second as PeriodKey, loadData)
            }

            4 -> releaseAudioTrack()

            6 -> initEmojiCompat()

            7 -> run {
                val controller = firstArg as EffectsController
                val view = secondArg as View
                val animationInfo: hu = thirdArg as AnimationRecord
                // The view's transition on the container is ended before the record's e() is
                // called.
                controller.container.endViewTransition(view)
                animationInfo.e()
            }

            else -> run {
                // Logs the personalization choice of a config key once per choice id.
                val listener = firstArg as ArmLogListener
                val key = secondArg as String
                val snapshot = thirdArg as ConfigSnapshot
                val logger = listener.personalization

                // With no event logger available, nothing is logged.
                val sink = (logger.analyticsProvider as LazyProvider).get() as EventLogger?
                    ?: return@run
                val metadata = snapshot.personalizationMetadata
                // Empty personalization metadata or values leave nothing to report.
                if (metadata.length() < 1) return@run
                val values = snapshot.values
                if (values.length() < 1) return@run
                // Keys without a metadata entry or a choiceId are not logged.
                val obj = metadata.optJSONObject(key) ?: return@run
                val choiceId = obj.optString("choiceId")
                if (choiceId.isEmpty()) return@run
                val map = logger.loggedChoices as MutableMap<Any?, Any?>
                // The check and the store share one lock, so a choice is logged once even across
                // threads; logging choice a, then a, then b for one key sends events on the first
                // and third calls only.
                synchronized(map) {
                    if (choiceId == map.get(key)) return@run
                    map[key] = choiceId
                }

                val bundle = Bundle()
                bundle.putString("arm_key", key)
                bundle.putString("arm_value", values.optString(key))
                bundle.putString("personalization_id", obj.optString("personalizationId"))
                // armIndex falls back to -1 when the entry lacks it.
                bundle.putInt("arm_index", obj.optInt("armIndex", -1))
                bundle.putString("group", obj.optString("group"))

                val eventLogger = sink as EventLoggerImpl
                eventLogger.logEvent("fp", bundle, "personalization_assignment")
                val bundle1 = Bundle()
                bundle1.putString("_fpid", choiceId)
                // A second event carries just the choice id, after the assignment details.
                eventLogger.logEvent("fp", bundle1, "_fpc")
            }
}
