/*
 * Serves as one adapter for many unrelated callback interfaces, with each method casting target to
 * the single type it needs and forwarding to it. The methods that read target throw
 * ClassCastException when it holds another type, so an instance is usable only through the methods
 * that match its target. Among the instance methods, only onActivityResult reads kind, and it uses
 * kind to choose between a billing proxy activity and a fragment result host. The secondary
 * constructors pair a kind with its target, and the companion supplies default targets per kind, a
 * main-looper handler and a feedback reason list. scheduleMenuEvent and onCancelPending cooperate
 * through the popup handler by using the menu as the message token, and nextJobId keeps a counter
 * in the work database.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.a_2
import androidx.room.g_2
import androidx.work.impl.WorkDatabase
import com.android.billingclient.api.ProxyBillingActivityV2
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.ads.i51
import com.google.android.gms.internal.ads.r31
import com.google.android.gms.internal.ads.z50
import com.google.android.gms.internal.ads.zt0
import com.google.android.gms.internal.play_billing.n1_2
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity
import com.velvirel.text2speech.ui.more.MoreActivity
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface
import org.json.JSONObject
import app.ads.Logger
import app.ads.MediaViewHolder
import app.ads.ScaleTypeParam
import app.ads.SyncEvent
import app.api.Payload
import app.async.AsyncAdapterFactory
import app.billing.BillingCallback
import app.calls.RemoteTask
import app.codec.CodecRequest
import app.common.MediaLog
import app.common.TrackTypes
import app.compat.AppLocaleManager
import app.compat.WindowOwner
import app.coordinator.CoordinatorLayoutParams
import app.crash.AppInfo
import app.dispatch3.MultiDispatcher
import app.dispatch3.TextBinding
import app.feedback.FeedbackReason
import app.firebase.FileUtils
import app.intent.ActivityResultData
import app.intent.ActivityResultListener
import app.media.CodecAdapter
import app.media.CodecAdapterFactory
import app.menu.CascadingMenu
import app.menu.MenuCallback
import app.menu.MenuEvent
import app.menu.MenuItemRecord
import app.menu.MenuModel
import app.mime.TrackUtils
import app.more.ThemeSelector
import app.os.MainHandlerFactory
import app.post.MenuPostRunnable
import app.purchase.PurchaseListener
import app.reader.listeners.MultiHolder
import app.recycler.MarginParams
import app.recycler.ViewHost
import app.remote.Request
import app.remote.ResponseProxy
import app.settings.AppPreferences
import app.sheets.SheetCallback
import app.sync.AdapterFactory
import app.tasks.Callback
import app.thread.TrackSpec
import app.tts.background.MenuHandler
import app.tts.background.TtsScreenFragment
import app.tutorial.PendingAction
import app.ui.binding.ActivityResultHost
import app.ui.binding.PendingResult
import app.ui.theme.ChildInsetListener
import app.view.WindowInsetsData
import app.view.WindowInsetsListener
import app.webkit.StartUpLocation
import app.widget.MenuHoverListener
import app.widget.ToolbarOwner
import app.work.StoredPreference
import premium.PremiumActionRunnable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class TaskHolder(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
) : ThemeSelector, RemoteTask, PurchaseListener,
    ChildInsetListener, WindowInsetsListener, SheetCallback, ActivityResultListener,
    BillingCallback, ToolbarOwner, CodecAdapterFactory, ViewHost,
    MenuHoverListener, r31, MenuCallback {

    /**
     * Takes its target from initialTarget, so kinds 5, 10 and 22 get null, a main-looper handler
     * and an empty CopyOnWriteArrayList, and every other kind gets an AtomicInteger starting at 0.
     */
    constructor(kind: Int) : this(kind, initialTarget(kind))
    constructor(text: EditText) : this(19, TextBinding(text))
    /**
     * The target is the settings JSON file inside the app's files directory, which
     * readCachedSettings reads later.
     */
    constructor(info: AppInfo) : this(8, File(info.filesDir as File, "com.crashlytics.settings.json"))
    /**
     * The target is the start-up result itself, which getTotalTimeInUiThreadMillis reads from.
     */
    constructor(startUp: WebViewStartUpResultBoundaryInterface) : this(6, startUp) {
        val blockingStartUpLocations = startUp.getBlockingStartUpLocations()
        val list = ArrayList<Any>()
        for (location in blockingStartUpLocations) {
            list.add(StartUpLocation())
        }
    }

    fun setImageScaleType(type: ImageView.ScaleType?) {
        val mvh = this.target as kotlin.Any
        val delegate = (mvh as MediaViewHolder).delegate
        // Nothing is sent when there is no delegate or no scale type, and a RemoteException from
        // the delegate is logged rather than rethrown.
        if (delegate != null && type != null) {
            try {
                delegate.B0(ScaleTypeParam(type))
            } catch (e: RemoteException) {
                Logger.logError("Unable to call setMediaViewImageScaleType on delegate", e)
            }
        }
    }


    open override fun accept(o2: Any?, o3: Any?) {
        val request = o2 as Request
        val result = o3 as Callback
        val proxy = request.getService() as ResponseProxy
        // A null payload is allowed and is written as a 0 flag with no body, while a present
        // payload is written as 1 followed by its own fields.
        val payload = this.target as Payload?
        val parcel = Parcel.obtain()
        parcel.apply {
            writeInterfaceToken(proxy.x)
            if (payload == null) {
                writeInt(0)
            } else {
                writeInt(1)
                payload.writeToParcel(parcel, 0)
            }
            try {
                // Uses transaction code 1 with flag 1 (IBinder.FLAG_ONEWAY) and no reply parcel,
                // so the call does not wait for the remote side. The parcel is recycled even if
                // transact throws.
                proxy.p.transact(1, parcel, null, 1)
            } finally {
                recycle()
            }
        }
        // The callback receives null right after sending, without any reply, and is never reached
        // if transact throws.
        result.onResult(null)
    }

    open override fun onCancelPending(menu: MenuModel?, item: MenuItem) {
        val it = this.target as kotlin.Any
        val popup = it as CascadingMenu
        // Removes only the callbacks posted with this menu as token, which is exactly how
        // scheduleMenuEvent posts them.
        popup.handler.removeCallbacksAndMessages(menu)
    }


    open override fun getStartInset(view: View): Int {
        val layoutParams = view.layoutParams as MarginParams
        return a_2.L(view) - layoutParams.leftMargin
    }


    open override fun onActivityResult(o2: Any?) {
        // Only kind 12 takes the billing path, and every other kind treats target as an
        // ActivityResultHost.
        when (this.kind) {
            12 -> {
                val p1 = this.target as kotlin.Any
                val result = o2 as ActivityResultData
                (p1 as ProxyBillingActivityV2).apply {
                    val data = result.data
                    // The billing response code is parsed from the returned intent and forwarded,
                    // together with the intent's extras, to the result receiver if one is set.
                    val responseCode = n1_2.c(data, "ProxyBillingActivityV2").a
                    val resultReceiver = p1.T
                    if (resultReceiver != null) {
                        resultReceiver.send(responseCode, data?.extras)
                    }
                    val resultCode = result.resultCode
                    // -1 is Activity.RESULT_OK and 0 is the billing OK code, so a different value
                    // in either one is logged; the activity finishes in both cases.
                    if (resultCode != -1 || responseCode != 0) {
                        n1_2.f("ProxyBillingActivityV2",
                            "Alternative billing only dialog finished with resultCode "
                                    + resultCode + " and billing's responseCode: " + responseCode)
                    }
                    finish()
                }
            }
            else -> {
                val result = o2 as ActivityResultData
                val p1 = this.target as kotlin.Any
                (p1 as ActivityResultHost).apply {
                    // pollLast takes the most recently started request, so results are matched
                    // last-in, first-out. An empty queue yields null and only a warning.
                    val pendingResult = pendingResults.pollLast() as PendingResult?
                    if (pendingResult == null) {
                        Log.w("FragmentManager", "No Activities were started for result for ${this@TaskHolder}")
                    } else {
                        val who = pendingResult.who
                        val requestCode = pendingResult.requestCode
                        // The pending entry is already consumed when its fragment is not found, so
                        // that result is dropped with just a warning.
                        val findFragment = fragments.findFragment(who)
                        if (findFragment == null) {
                            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
                        } else {
                            findFragment.onActivityResult(requestCode, result.resultCode, result.data)
                        }
                    }
                }
            }
        }
    }

    open override fun getTotalTimeInUiThreadMillis(): Long? {
        // Works only for instances built from a start-up result (kind 6), because any other target
        // fails the cast.
        return (this.target as WebViewStartUpResultBoundaryInterface).getTotalTimeInUiThreadMillis()
    }


    open override fun getPaddingStart(): Int {
        return (this.target as a_2).paddingLeft
    }

    open override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem): Boolean {
        // Without a presenter the item is reported as unhandled.
        val actionMenuPresenter = (this.target as ActionMenuView).m0
        return if (actionMenuPresenter != null) {
            val multiHolder = actionMenuPresenter as MultiHolder
            val p1 = multiHolder.target as kotlin.Any
            val toolbar = p1 as Toolbar
            // Walks a snapshot of the toolbar's menu providers, and the first one whose
            // handleMenuItem returns true ends the search with true.
            val iterator: Iterator<*> = (toolbar.s0.menuProviders as CopyOnWriteArrayList<*>).iterator()
            var result = false
            while (true) {
                if (!iterator.hasNext()) {
                    // No menu provider handled the item, fall back to the window callback
                    val listener = toolbar.u0
                    result = if (listener != null) {
                        // The fallback listener must itself be a TaskHolder whose target is a
                        // WindowOwner. Feature id 0 is Window.FEATURE_OPTIONS_PANEL.
                        val owner = (listener as TaskHolder).target as kotlin.Any
                        (owner as WindowOwner).windowCallback.onMenuItemSelected(0, item)
                    } else {
                        false
                    }
                    break
                }
                val handler = iterator.next() as MenuHandler
                if (handler.handleMenuItem(item)) {
                    result = true
                    break
                }
            }
            if (result) true else false
        } else {
            false
        }
    }

    @Throws(IOException::class)
    open override fun createCodecAdapter(request: CodecRequest): CodecAdapter {
        val sdkInt = Build.VERSION.SDK_INT
        // Below API 31, the async adapter is used only from API 28 up, with a non-null activity,
        // on a device reporting that TV feature; API 31 and above always use it. For example, API
        // 29 without the feature gets AdapterFactory(26), while API 33 never reads target.
        if (sdkInt < 31) {
            val p1 = this.target as AudioPlayerActivity?
            if (p1 == null || sdkInt < 28
                || !(p1 as Context).packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")
            ) {
                return AdapterFactory(26).createCodecAdapter(request)
            }
        }
        val trackType = TrackUtils.trackTypeOf(request.track.format)
        MediaLog.log("DMCodecAdapterFactory",
            "Creating an asynchronous MediaCodec adapter for track type " + TrackTypes.nameOf(trackType))
        val factory = AsyncAdapterFactory(TrackSpec(trackType, 4), TrackSpec(trackType, 5))
        // asyncEnabled is switched on before createCodecAdapter, so the adapter is built with it
        // already set.
        factory.asyncEnabled = true
        return factory.createCodecAdapter(request)
    }




    open override fun scheduleMenuEvent(menu: MenuModel?, item: MenuEvent?) {
        val popup = this.target as CascadingMenu
        val handler = popup.handler
        // A null token drops every pending callback on the popup handler, including those for
        // other menus, before the new event is posted.
        handler.removeCallbacksAndMessages(null)
        val records = popup.items
        val size = records.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            // The match uses identity, so an equal but distinct menu is not found. With no match,
            // nothing is posted, although the handler has already been cleared.
            if (menu === (records.get(index) as MenuItemRecord).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val next = if (index < records.size) records.get(index) as MenuItemRecord else null
        // Posted 200 ms ahead with the menu as token, so onCancelPending(menu) can still withdraw
        // it before it runs.
        handler.postAtTime(
            MenuPostRunnable(this, next, item, menu, 5, false),
            menu, SystemClock.uptimeMillis() + 200L)
    }

    open override fun p(o2: Any?) {
        val it = this.target as kotlin.Any
        (it as z50).E1(o2 as SyncEvent)
    }

    open override fun onUpgradeDialog() {
        val fragment = this.target as TtsScreenFragment
        val delay = fragment.getViewModel().getSettings().getDelayMillis()
        val task = fragment.upgradeDialogShowingTask
        // The popup task receives the dialog callback, the delay read from the view model's
        // settings, and the fixed argument 2.
        task.showUpgradePopup(fragment.upgradeDialogCallback, delay, 2)
    }

    open override fun getEndInset(): Int {
        val manager = this.target as a_2
        return manager.L - manager.paddingRight
    }

    open override fun s(e: Throwable) {
        val holder = this.target as z50
        val message = e.message
        // The exception message may be null. The holder's monitor is held while z1 runs, so the
        // call is serialised against other threads locking the same holder.
        synchronized(holder) { holder.z1(i51(message, 5)) }
    }

    // Hands out the stored job id when it is within [0, maxId] and advances the stored counter
    fun nextJobId(maxId: Int): Int {
        // The class-wide lock serialises every instance in this process, and the transaction makes
        // the read and the increment a single step in the database.
        return synchronized(TaskHolder::class.java) {
            val database = this.target as WorkDatabase
            database.beginTransaction()
            val current = try {
                val stored = database.f().getLong("next_job_scheduler_id")
                // A missing value counts as 0, and Int.MAX_VALUE wraps to 0 instead of
                // overflowing.
                val value = stored?.toInt() ?: 0
                val next = if (value == Int.MAX_VALUE) 0 else value + 1
                database.f().insert(StoredPreference("next_job_scheduler_id", next))
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }

            // An out-of-range id resets the counter to 1 and hands out 0. For example, stored 5
            // with maxId 3 first writes 6, then overwrites it with 1 and returns 0, so the next
            // call returns 1. This reset write happens outside the transaction but still under the
            // class lock.
            if (current >= 0 && current <= maxId) {
                current
            } else {
                (this.target as WorkDatabase).f().insert(StoredPreference("next_job_scheduler_id", 1))
                0
            }
        }
    }

    open override fun getChildAt(index: Int): View? {
        return (this.target as a_2).F(index)
    }

    open override fun applyWindowInsets(view: View, insets: WindowInsetsData): WindowInsetsData {
        val impl = insets.impl
        val layout = this.target as CoordinatorLayout
        // Equal insets are returned unchanged, without touching the draw flag or requesting
        // layout.
        return if (layout.L == insets) {
            insets
        } else {
            layout.L = insets
            val hasTopInset = insets.getSystemWindowInsetTop() > 0
            layout.M = hasTopInset
            // The layout stays marked will-not-draw only when there is neither a top inset nor a
            // background.
            layout.setWillNotDraw(if (hasTopInset || layout.background != null) false else true)
            var result = insets
            // Already-consumed insets are not passed to any child, but they are still stored and
            // layout is still requested.
            if (!impl.isConsumed()) {
                val childCount: Int = layout.childCount

                // Each child that fits system windows and has a behavior is handed the insets in
                // turn, until one consumes them.
                for (i in 0 until childCount) {
                    val child = layout.getChildAt(i)
                    val behavior = (child.layoutParams as CoordinatorLayoutParams).behavior
                    if (child.fitsSystemWindows && behavior != null) {
                        result = behavior.onApplyWindowInsets(layout, child, result)
                        if (result.impl.isConsumed()) {
                            break
                        }
                    }
                }
            }

            // Layout is requested whenever the insets changed, even if no child reacted to them.
            layout.requestLayout()
            result
        }
    }

    open override fun getEndMarginOffset(view: View): Int {
        val layoutParams = view.layoutParams as MarginParams
        // Mirrors getStartInset, but adds the right margin where that method subtracts the left
        // one.
        return a_2.O(view) + layoutParams.rightMargin
    }

    open override fun onMenuChanged(menu: MenuModel?) {
        val it = this.target as kotlin.Any
        val callback = (it as ActionMenuView).T
        // Menu changes are dropped silently when no callback is set on the menu view.
        if (callback != null) {
            callback.onMenuChanged(menu)
        }
    }

    fun dismissTutorial(action: PendingAction) {
        Log.e("TutorialListener", "onCloseActionImageClick: called")
        // The activity reference must still be live, because a cleared reference throws
        // NullPointerException here.
        val activity = action.activityRef.get()!!
        val rootView = PendingAction.rootView(activity as Activity)
        rootView.removeView(action.view)
        // The view reference is cleared after removal, so the action no longer holds the detached
        // view.
        action.view = null
        val dispatcher = this.target as kotlin.Any
        val editor = (dispatcher as MultiDispatcher).delegate.editor
        editor.putBoolean("is_tutorial_shown", true)
        editor.commit()
    }

    fun readCachedSettings(): JSONObject? {
        // Level 3 is Log.DEBUG and level 2 below is Log.VERBOSE, so these messages appear only
        // when the tag allows those levels.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var stream: FileInputStream? = null
        try {
            val settingsFile = this.target as File
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                // A missing file returns null without opening a stream, and the finally block then
                // runs with a null stream.
                return null
            }
            stream = FileInputStream(settingsFile)
            val json = JSONObject(FileUtils.readString(stream))
            return json
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            FileUtils.closeQuietly(stream, "Error while closing settings cache file.")
        }
    }

    companion object {
        @JvmStatic
        fun feedbackReasons(): ArrayList<FeedbackReason> {
            // Builds a new four-entry list on every call, so a caller can change it without
            // affecting later calls.
            val list = ArrayList<FeedbackReason>()
            list.add(FeedbackReason("TTS Output quality is Poor ", "TTS output quality is Poor"))
            list.add(FeedbackReason("Could not save TTS as Audio File.", "Could not save TTS as Audio File."))
            list.add(FeedbackReason("Taking too much time for TTS Audio Save.", "Taking too much time for saving TTS audio."))
            list.add(FeedbackReason("Paid version is required", "Paid version is required"))
            return list
        }

        // Default target for each kind when none is passed in
        private fun initialTarget(kind: Int): Any? {
            return when (kind) {
                5 -> null
                10 -> createMainHandler()
                22 -> CopyOnWriteArrayList<Any>()
                else -> AtomicInteger(0)
            }
        }

        private fun createMainHandler(): Handler {
            val looper: Looper = Looper.getMainLooper()
            // From API 28 the handler comes from MainHandlerFactory. Older releases reach the
            // Handler(Looper, Callback, boolean) constructor by reflection and pass true.
            return if (Build.VERSION.SDK_INT >= 28) {
                MainHandlerFactory.create(looper)
            } else {
                try {
                    val ctor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        java.lang.Boolean.TYPE,
                    )
                    ctor.newInstance(looper, null, true)
                } catch (e: IllegalAccessException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    Handler(looper)
                } catch (e: InstantiationException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    Handler(looper)
                } catch (e: NoSuchMethodException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    Handler(looper)
                } catch (e: InvocationTargetException) {
                    // An exception thrown inside the constructor is rethrown unwrapped when it is
                    // a RuntimeException or an Error, and wrapped in a RuntimeException otherwise.
                    val cause = e.cause
                    when (cause) {
                        is RuntimeException -> throw cause
                        is Error -> throw cause
                        else -> throw RuntimeException(cause)
                    }
                }
            }
        }
    }
}
