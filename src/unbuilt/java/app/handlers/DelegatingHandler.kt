// Library-only members cut unchanged out of src/unbuilt/java/app/handlers/DelegatingHandler.kt
// (AdMob banner, WebView provider boundary, AppCompat menu panels, FragmentManager permission
// results, coroutine block, Lottie composition cache, NavigationView insets, media3 audio sink).
// The real libraries hold these jobs; no app caller reaches them. Not compiled.

package app.handlers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.tts.background.ClickHandler
import app.tts.background.TtsScreenFragment

import futures.CoroutineCallback
import futures.SuspendContinuation

import functions.SuspendBlock

import com.google.android.gms.internal.ads.h31
import com.google.android.gms.internal.ads.yw
import com.google.android.material.navigation.NavigationView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.SavedAudioModel
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity
import com.velvirel.text2speech.ui.more.MoreActivity
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.velvirel.text2speech.ui.zalbeLor.ZalbeLorActivity
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity

import tasks.LanguageCallback

import app.ui.util.ViewUtils
import boundary.CallbackWrapper

import app.savedaudio.AudioFileAction
import app.savedaudio.SavedAudioFragment
import savedaudio.ProgressCallback

import app.tasks.DeferredTask
import adresult.TaskResult

import ads.AdView

import dialogs.ConfirmDialog

import events.ListenerSet

import source.ContextHolder

import app.ui.adapters.ItemsFilter

import app.ui.binding.DispatchTask
import fragmenthost.FragmentRecord
import fragmenthost.FragmentHostState

import suppliers.ResultCallback

import request.Digest
import request.WebProvider

import results.IntentHolder

import search.ResourceLoader

import callbacks.SheetCallback
import callbacks.SheetAction
import callbacks.SheetState

import webview.SearchCallback

import webstartup.LanguageSelectionListener

import app.dispatch3.MultiDispatcher

import navigation.ScrollHelper

import menus.MenuBuilder
import menus.MenuPresenterCallback

import compat.CompatActivity
import compat.MenuPresenter
import compat.MenuRecord

import permissions.PermissionCompat

import graphics.InsetValues

import insets.ViewCompatListener
import insets.ViewCompatTags
import insets.InsetsCompat

import binding.ViewBindings

import composition.Composition
import composition.CompositionFactory

import logging.Tracker

import audio.AudioSinkError
import audio.AudioSinkOwner

import util.Logger

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/**
 * Each member casts target to a library type and forwards or adapts the call to it. The
 * constructors at the end decide what target holds.
 */
class DelegatingHandler /* library members */ {
    override fun release() {}

    /**
     * Requests a banner with the AdView's own ad context, the format "BANNER" and an empty Bundle,
     * passing null or 0 for the rest. The result of the returned loader's load is cast to
     * TaskResult.
     */
    override fun loadBanner(): TaskResult {
        val state = target as AdView
        return state.requestAd(
            state.adContext,
            null,
            "BANNER",
            null,
            null,
            0,
            null,
            Bundle(),
            null
        ).loader.load() as TaskResult
    }

    /**
     * The provider factory's raw result is converted to WebViewProviderBoundaryInterface through
     * ViewUtils.castTo. getStatics and getProfileStore follow the same pattern for their own
     * interfaces.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return ViewUtils.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Closes the panel that shows the closed menu. For a submenu, the match is against the root
     * menu, the panel is re-bound to that root and closed with true. For a root menu, it is closed
     * with the caller's allMenusAreClosing. With no match, nothing happens.
     */
    override fun onCloseMenu(builder: MenuBuilder, allMenusAreClosing: Boolean) {
        val menu = target as MenuPresenter
        val rootMenu = builder.getRootMenu()
        val isSubMenu = rootMenu !== builder
        val closedMenu = if (isSubMenu) rootMenu else builder
        val panels = menu.panels
        // A null panels array gives length 0, so the loop ends at once and no panel is closed.
        val length = panels?.size ?: 0
        var panel: MenuRecord? = null
        var i = 0
        while (true) {
            if (i >= length) break
            // The !! is reached only when length > 0, which requires panels to be non-null.
            val cur = panels!![i]
            // Compared by identity, so only the exact menu instance matches. Null slots are
            // skipped.
            if (cur != null && cur.menu === closedMenu) {
                panel = cur
                break
            }
            i++
        }
        if (panel != null) {
            if (isSubMenu) {
                menu.setPanel(panel.featureId, panel, rootMenu)
                menu.closePanel(panel, true)
            } else {
                menu.closePanel(panel, allMenusAreClosing)
            }
        }
    }

    /**
     * output maps each permission name to whether it was granted. The keys and values are read in
     * the map's iteration order.
     */
    override fun onResult(output: Any?) {
        val grantResults = output as Map<*, *>
        val fragmentManager = (target as FragmentHostState)
        val permissions = grantResults.keys.toTypedArray()
        val result = ArrayList(grantResults.values)
        val grantResultsArray = IntArray(result.size)
        for (i in result.indices) {
            // true becomes 0 and false becomes -1, the PackageManager grant and deny codes. For
            // example, {a=true, b=false} gives [0, -1].
            grantResultsArray[i] = if (result[i] as Boolean) 0 else -1
        }
        // Takes the oldest pending request. If none is queued, a warning is logged. A request
        // whose fragment can no longer be found by its who key also logs a warning.
        val pendingRequest = fragmentManager.pendingRequests.pollFirst() as FragmentRecord?
        if (pendingRequest == null) {
            Log.w(
                "FragmentManager",
                "No permissions were requested for $this"
            )
        } else {
            val who: String? = pendingRequest.fragmentWho
            if (fragmentManager.store.findFragmentByWho(who) == null) {
                Log.w(
                    "FragmentManager",
                    "Permission request result delivered for unknown Fragment $who"
                )
            }
        }
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return ViewUtils.castTo(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getStatics()
        ) as StaticsBoundaryInterface
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return ViewUtils.castTo(
            ProfileStoreBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getProfileStore()
        ) as ProfileStoreBoundaryInterface
    }

    /**
     * Runs the stored block with the given continuation and returns its result unchanged.
     */
    override fun resolve(completer: SuspendContinuation): Any? {
        return (target as SuspendBlock).invoke(
            completer
        )
    }

    /**
     * Wraps both callbacks before handing them to the provider's startUpWebView. The search
     * callback goes inside a LanguageSelectionListener, and the progress callback inside a
     * MultiDispatcher.
     */
    override fun startUpWebView(callback: SearchCallback, progressCallback: ProgressCallback) {
        val provider = (target as WebViewProviderFactoryBoundaryInterface)
        val startListener: LanguageSelectionListener =
            LanguageSelectionListener(
                7,
                callback
            )
        val wrappedStartListener = CallbackWrapper(startListener)
        val resultDispatcher: MultiDispatcher =
            MultiDispatcher(
                6,
                progressCallback
            )
        provider.startUpWebView(wrappedStartListener, CallbackWrapper(resultDispatcher))
    }

    override fun getSupportedFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * Writes a "params" object holding the Base64 body, or its MD5 digest from 10000 bytes up,
     * plus the raw length. For example, a 500-byte body writes body and bodylength 500, while a
     * 20000-byte body writes bodydigest and bodylength 20000.
     */
    @Throws(IOException::class)
    override fun writeParams(writer: JsonWriter) {
        writer.name("params").beginObject()
        val bodyBytes = target as ByteArray
        val length = bodyBytes.size
        val body = Base64.encodeToString(bodyBytes, 0)
        // The limit uses the raw byte count, not the longer Base64 string.
        if (length < 10000) {
            writer.name("body").value(body)
        } else {
            val digest = Digest.hash(body, "MD5")
            // A null digest leaves out bodydigest, so a large body then records only its length.
            if (digest != null) {
                writer.name("bodydigest").value(digest)
            }
        }
        writer.name("bodylength").value(length.toLong())
        writer.endObject()
    }

    override fun onApplyWindowInsets(view: View, windowInsets: InsetsCompat): InsetsCompat {
        val navigationView = (target as NavigationView)
        // The Rect is created on first use and reused on every later call.
        if (navigationView.p == null) {
            navigationView.p = Rect()
        }
        val left = windowInsets.left()
        val impl = windowInsets.impl
        navigationView.p!!.set(left, windowInsets.top(), windowInsets.right(), windowInsets.bottom())
        val menuPresenter: ScrollHelper = navigationView.E
        val top = windowInsets.top()
        val currentTop = menuPresenter.topInset
        // Top padding is recomputed only when the top inset changed. It becomes 0 if the header
        // has children or top insets are disabled, and the new inset otherwise. For example, a top
        // inset of 48 with an empty header and insets enabled gives a padding top of 48.
        if (currentTop != top) {
            menuPresenter.topInset = top
            val paddingTop = if (menuPresenter.headerLayout.childCount > 0 || !menuPresenter.topInsetEnabled) 0 else menuPresenter.topInset
            menuPresenter.menuView.setPadding(0, paddingTop, 0, menuPresenter.menuView.paddingBottom)
        }
        val menuView = menuPresenter.menuView
        // Bottom padding follows the current bottom inset on every call, even when the top inset
        // did not change.
        menuView.setPadding(0, menuView.paddingTop, 0, windowInsets.bottom())
        ViewCompatTags.dispatchInsets(menuPresenter.headerLayout, windowInsets)
        // setWillNotDraw gets true when the system insets equal InsetValues.EMPTY or when the
        // view's n field is null.
        val willNotDraw = impl.getSystemInsets().equals(InsetValues.EMPTY) || navigationView.n == null
        navigationView.setWillNotDraw(willNotDraw)
        navigationView.postInvalidateOnAnimation()
        return impl.consumeSystemInsets()
    }

    /**
     * Only a root menu, while menuOpen is true and closing is false, is reported to a non-null
     * window callback. Submenus never are. The method returns true in every case.
     */
    override fun onOpenSubMenu(builder: MenuBuilder): Boolean {
        val menu = (target as MenuPresenter)
        if (builder === builder.getRootMenu()) {
            if (menu.menuOpen) {
                val callback: Window.Callback? = menu.window.callback
                if (callback != null && !menu.closing) {
                    callback.onMenuOpened(108, builder)
                }
            }
        }
        return true
    }

    /**
     * Picks ZIP for zip content types or a path ending in ".lottie", GZIP for gzip types or
     * ".tgs", and JSON otherwise. With s2 null the stream is parsed directly with no key.
     * Otherwise it is written to a file through cache.name, then parsed from that file with s as
     * the key.
     */
    @Throws(IOException::class)
    fun parseComposition(
        context: Context?,
        s: String,
        stream: InputStream,
        contentType: String?,
        s2: String?
    ): Composition {
        val cache = target as AdsHelper
        // A null content type becomes JSON, so only the path suffix can still select ZIP or GZIP.
        val type = contentType ?: "application/json"
        val c0_: Composition
        val fmt: ContentFormat
        // Only the part before the first "?" is tested. For example, "a/b.lottie?x=1" selects ZIP
        // even when the type is JSON.
        if (!type.contains("application/zip")
            && !type.contains("application/x-zip")
            && !type.contains("application/x-zip-compressed")
            && !s.split("?")[0].endsWith(".lottie")
        ) {
            if (!type.contains("application/gzip")
                && !type.contains("application/x-gzip")
                && !s.split("?")[0].endsWith(".tgs")
            ) {
                Tracker.trace()
                fmt = ContentFormat.JSON
                if (s2 == null) {
                    c0_ = CompositionFactory.fromInputStream(stream, null)
                } else {
                    val tempFile = cache.name(s, stream, fmt)
                    c0_ = CompositionFactory.fromInputStream(FileInputStream(tempFile.absolutePath), s)
                }
            } else {
                Tracker.trace()
                fmt = ContentFormat.GZIP
                if (s2 == null) {
                    c0_ = CompositionFactory.fromInputStream(GZIPInputStream(stream), null)
                } else {
                    val tempFile = cache.name(s, stream, fmt)
                    c0_ = CompositionFactory.fromInputStream(GZIPInputStream(FileInputStream(tempFile)), s)
                }
            }
        } else {
            Tracker.trace()
            fmt = ContentFormat.ZIP
            if (s2 == null) {
                c0_ = CompositionFactory.fromZipStream(context, ZipInputStream(stream), null)
            } else {
                val tempFile = cache.name(s, stream, fmt)
                c0_ = CompositionFactory.fromZipStream(context, ZipInputStream(FileInputStream(tempFile)), s)
            }
        }
        // The file is renamed only for a keyed parse that produced a value, dropping every ".temp"
        // in its absolute path. A failed rename logs a warning, but the composition is still
        // returned.
        if (s2 != null && c0_.value != null) {
            val fileName = AdsHelper.cacheFileName(s, fmt, true)
            val file = File(cache.getCacheDir(), fileName)
            val absolutePath = file.absolutePath.replace(".temp", "")
            val renamedFile = File(absolutePath)
            val renamed = file.renameTo(renamedFile)
            Tracker.trace()
            if (!renamed) {
                Tracker.warn("Unable to rename cache file " + file.absolutePath + " to " + renamedFile.absolutePath + ".")
            }
        }
        return c0_
    }

    /**
     * Logs the error, then posts an AudioSinkError to the dispatcher's handler. With no handler,
     * the error is only logged.
     */
    fun reportAudioSinkError(e: Exception) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", e)
        val dispatcher = (target as AudioSinkOwner).eventDispatcher
        val handler = dispatcher.handler
        if (handler != null) {
            handler.post(AudioSinkError(dispatcher, e, 8))
        }
    }
    /**
     * Sets kind 0 with the cache as target, which parseComposition casts to AdsHelper.
     */
    constructor(cache: AdsHelper, source: ContextHolder) {
        this.kind = 0
        this.target = cache
    }

    /**
     * target depends on kind: 18 gets a ListenerSet, 6 an AtomicBoolean set to false, 22 a HashMap
     * (the block's last value), and any other kind an empty ArrayList.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            18 -> ListenerSet(4)
            22 -> {
                HashMap<Any, Any>()
                HashMap<Any, Any>()
            }
            6 -> AtomicBoolean(false)
            else -> ArrayList<Any>()
        }
    }

    /**
     * Sets kind 4 and stores the block, which resolve casts back and invokes.
     */
    constructor(block: SuspendBlock) {
        this.kind = 4
        this.target = block
    }
}
