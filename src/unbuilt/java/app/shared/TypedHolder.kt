/*
 * Holds one value of varying type, picked by an integer kind, and implements many callback
 * interfaces that each cast that value to the type they need. The kind passed to the primary
 * constructor decides which methods can be called: consent calls need an EnumMap, query and close
 * a ContentProviderClient, the ContentInfo accessors a ContentInfo, updateDigest a four-byte
 * ByteBuffer, and the AFM reader a BufferedInputStream. parseAfmFile drives readToken, readLine,
 * readFloat and readInt, which all consume the same stream in order, so the stream must sit at the
 * start of an AFM file. findFontFiles fills value lazily with a platform-specific lister and then
 * walks its directories through collectFontFiles.
 */
package app.shared

import android.app.BroadcastOptions
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import app.actions.HomeRunnable
import app.afm.AfmFontMetrics
import app.afm.CharMetrics
import app.billing.BillingCallback
import app.binding.PlayFromOptionBinding
import app.cache.CacheKeyWriter
import app.common.Messages
import app.compat.ContentInfoSource
import app.connector.AnalyticsBridge
import app.dialogs.ChangesDialog
import app.events.EventReceiver
import app.fontfinder.FileListProvider
import app.fontfinder.PlatformFileLister
import app.fonts.FontFetcher
import app.geometry.BoundingBox
import app.handler.HandlerCallback
import app.loader.AssetFetcherFactory
import app.loader.FetchFactory
import app.loader.FetchMode
import app.loader.FetcherFactory
import app.loader.LoaderRegistry
import app.loader.LocalLoader
import app.measurement.AnalyticsLogger
import app.measurement.BroadcastHelper
import app.measurement.ConsentStatus
import app.measurement.ConsentType
import app.measurement.DeepLinkCallback
import app.measurement.LigatureEntry
import app.measurement.MeasurementLogger
import app.measurement.MeasurementService
import app.menu.MenuCallback
import app.menu.MenuModel
import app.tts.background.MenuHandler
import app.navigation.NavigationBinder
import app.recent.RecentFragment
import app.support.StateStore
import app.tasks.LogEventTask
import app.ui.home.HomeCallback
import app.windows.WindowsFileLister
import com.android.billingclient.api.Purchase
import com.bumptech.glide.load.data.DataFetcher
import com.google.android.material.navigation.NavigationView
import com.velvirel.text2speech.R
import com.velvirel.text2speech.constants.Constants
import com.velvirel.text2speech.ui.activities.OSAttribution
import com.velvirel.text2speech.ui.home.HomeActivity
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.EnumMap
import java.util.HashMap
import java.util.Locale
import java.util.StringTokenizer
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * The value's runtime type must match the interface method being called; a mismatched call fails
 * with ClassCastException. The kind is fixed, but value is mutable so findFontFiles can replace
 * it.
 */
class TypedHolder(@JvmField val kind: Int, @JvmField var value: Any?) :
    MenuCallback,
    FetcherFactory,
    AssetFetcherFactory,
    AnalyticsLogger,
    DeepLinkCallback,
    ContentInfoSource,
    CacheKeyWriter,
    FontFetcher,
    EventReceiver,
    BillingCallback {

    /**
     * Only kind 18 also builds a Handler on the main looper, with this holder passed inside a
     * HandlerCallback.
     */
    constructor(i: Int) : this(i, initialValue(i)) {
        if (i == 18) {
            Handler(Looper.getMainLooper(), HandlerCallback(1, this))
        }
    }

    /**
     * Kind 7 holds an unstable client that may be null when no provider resolves the uri; query
     * and close both tolerate null. The acquired client stays held until close() releases it.
     */
    constructor(context: Context, uri: Uri) : this(7, context.contentResolver.acquireUnstableContentProviderClient(uri))

    /**
     * Kind 13 is read by getClip2, getFlags2, getSource2, getContentInfo and toString.
     */
    constructor(info: ContentInfo) : this(13, info)

    /**
     * The map is copied, so later setConsent calls change this holder's map and not the caller's.
     */
    constructor(map: EnumMap<ConsentType, ConsentStatus>) : this(3, copyOf(map))

    private fun ignoreMenu(menu: MenuModel) {}

    /**
     * Maps a numeric code to a status; for example -20 and 0 both give API, 30 gives
     * INITIALIZATION, and any unlisted code such as 5 gives UNSET. Replaces any status already
     * stored for the type.
     */
    fun setConsentFromCode(type: ConsentType, code: Int) {
        val status = when (code) {
            -10 -> ConsentStatus.MANIFEST
            0 -> ConsentStatus.API
            -20 -> ConsentStatus.API
            30 -> ConsentStatus.INITIALIZATION
            -30 -> ConsentStatus.TCF
            else -> ConsentStatus.UNSET
        }
        (value as EnumMap<ConsentType, ConsentStatus>)[type] = status
    }

    /**
     * Same storage as setConsentFromCode, but the status is given directly and overwrites any
     * earlier entry.
     */
    fun setConsentStatus(type: ConsentType, status: ConsentStatus) {
        (value as EnumMap<ConsentType, ConsentStatus>)[type] = status
    }

    override fun getClip2(): ClipData? = (value as ContentInfo).clip

    /**
     * A null or empty appId stops the event; the error is logged only when the logger has a
     * service, and nothing is queued either way.
     */
    override fun logEvent(appId: String?, params: Bundle?, name: String?) {
        val logger = value as MeasurementLogger
        if (TextUtils.isEmpty(appId)) {
            val service = logger.service
            if (service != null) {
                val diagnostics = service.diagnostics
                MeasurementService.checkActive(diagnostics)
                diagnostics.errorLog.logWith(name, "AppId not known when logging event")
            }
            return
        }
        // The event is not logged here but posted to the logger's scheduler as a LogEventTask
        // carrying this holder.
        logger.scheduler().post(LogEventTask(this, appId, name, params))
    }

    /**
     * The args fill the single placeholder in the fixed "query = ?" selection. A null client or a
     * RemoteException both yield a null cursor, the latter with a warning.
     */
    override fun query(uri: Uri, projection: Array<String>?, args: Array<String>?): Cursor? =
        (value as ContentProviderClient?)?.let {
            try {
                it.query(uri, projection, "query = ?", args, null, null)
            } catch (e: RemoteException) {
                Log.w("FontsProvider", "Unable to query the content provider", e)
                null
            }
        }

    /**
     * Releases the client from the Uri constructor; a null client makes this a no-op.
     */
    override fun close() {
        (value as ContentProviderClient?)?.release()
    }

    override fun onStatus(status: Int) = Unit

    /**
     * A null arg returns before anything is hashed, not even data. Otherwise data is hashed, then
     * the int's four bytes in ByteBuffer's default big-endian order, so arg 258 adds 00 00 01 02.
     */
    override fun updateDigest(data: ByteArray, arg: Any?, messageDigest: MessageDigest) {
        val intValue = arg as Int? ?: return
        messageDigest.update(data)
        // The buffer is shared by every call on this holder, so the lock keeps one thread's reset
        // and write from mixing with another's. Resetting position to 0 makes putInt overwrite
        // bytes 0 to 3; without it, a second call would overflow the four-byte buffer.
        synchronized(value as ByteBuffer) {
            (value as Buffer).position(0)
            messageDigest.update((value as ByteBuffer).putInt(intValue).array())
        }
    }

    /**
     * Value must be the HomeActivity; the HomeRunnable is posted to its UI thread rather than run
     * on the caller's thread.
     */
    override fun runOnUi() {
        val activity = value as HomeActivity
        activity.runOnUiThread(
            HomeRunnable(7, activity)
        )
    }

    /**
     * Handles the network reply for a deferred deep link: checks status and error, marks the link
     * as retrieved, parses the JSON, checks that some activity can open the link, logs a campaign
     * event, stores the link in shared preferences and then broadcasts. Each failure logs to
     * diagnostics and returns early.
     */
    override fun onDeferredDeepLinkResult(status: Int, throwable: Throwable?, payload: ByteArray?) {
        val service = value as MeasurementService
        val diagnostics = service.diagnostics

        // Only 200, 204 and 304 count as success; any other status ends processing with a warning.
        if (status != 200 && status != 204 && status != 304) {
            MeasurementService.checkActive(diagnostics)
            diagnostics.warnLog.logPair("Network Request for Deferred Deep Link failed. response, exception", status, throwable)
            return
        }

        // An exception ends processing even when the status was accepted.
        if (throwable != null) {
            MeasurementService.checkActive(diagnostics)
            diagnostics.warnLog.logPair("Network Request for Deferred Deep Link failed. response, exception", status, throwable)
            return
        }

        val preferences = service.preferences
        MeasurementService.checkInitialized(preferences)
        // The retrieved flag is set before the payload is checked, so an empty reply still counts
        // as retrieved.
        preferences.deepLinkRetrieved.set(true)
        if (payload == null || payload.isEmpty()) {
            MeasurementService.checkActive(diagnostics)
            diagnostics.infoLog.log("Deferred Deep Link response empty.")
            return
        }

        try {
            // Kotlin's String(ByteArray) decodes the payload as UTF-8; malformed JSON lands in the
            // JSONException handler below.
            val json = JSONObject(String(payload))
            val deferredDeepLink = json.optString("deeplink", "")
            if (TextUtils.isEmpty(deferredDeepLink)) {
                MeasurementService.checkActive(diagnostics)
                diagnostics.infoLog.log("Deferred Deep Link is empty.")
                return
            }

            val gclid = json.optString("gclid", "")
            val gbraid = json.optString("gbraid", "")
            val gadSource = json.optString("gad_source", "")
            // A missing timestamp defaults to 0.0, which is still stored with the link.
            val timestamp = json.optDouble("timestamp", 0.0)
            val params = Bundle()
            val linkHelper = service.linkHelper
            MeasurementService.checkInitialized(linkHelper)
            val owner = linkHelper.owner as MeasurementService
            if (!TextUtils.isEmpty(deferredDeepLink)) {
                val context = owner.context
                // Resolving a VIEW intent for the link checks that at least one installed activity
                // can open it; with none, control falls through to the validation-failed warning.
                val activities: List<ResolveInfo>? = context.packageManager
                    .queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(deferredDeepLink)), 0)
                if (activities != null && activities.isNotEmpty()) {
                    // gbraid and gad_source are added only when present, while gclid is added even
                    // when it is empty.
                    if (!TextUtils.isEmpty(gbraid)) {
                        params.putString("gbraid", gbraid)
                    }
                    if (!TextUtils.isEmpty(gadSource)) {
                        params.putString("gad_source", gadSource)
                    }
                    params.putString("gclid", gclid)
                    params.putString("_cis", "ddp")
                    // The campaign event is logged before the link is stored, so it is recorded
                    // even if the commit below fails.
                    service.logger.logOriginEvent("auto", params, "_cmp")
                    if (TextUtils.isEmpty(deferredDeepLink)) {
                        return
                    }
                    try {
                        val editor = context
                            .getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0)
                            .edit()
                        editor.putString("deeplink", deferredDeepLink)
                        // Preferences have no double type, so the timestamp's raw bits are stored
                        // as a long; a reader must convert them back with Double.longBitsToDouble.
                        editor.putLong("timestamp", java.lang.Double.doubleToRawLongBits(timestamp))
                        // commit writes synchronously and returns false on failure, in which case
                        // no broadcast is sent.
                        if (!editor.commit()) {
                            return
                        }
                    } catch (e: RuntimeException) {
                        val ownerDiagnostics = (linkHelper.owner as MeasurementService).diagnostics
                        MeasurementService.checkActive(ownerDiagnostics)
                        ownerDiagnostics.errorLog.logWith(e, "Failed to persist Deferred Deep Link. exception")
                        return
                    }

                    val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                    val broadcastContext = owner.context
                    // Below API 34 a plain broadcast is sent; from API 34 the broadcast carries a
                    // bundle built from BroadcastOptions.
                    if (Build.VERSION.SDK_INT < 34) {
                        broadcastContext.sendBroadcast(intent)
                        return
                    }
                    BroadcastHelper.send(
                        broadcastContext,
                        intent,
                        BroadcastHelper.options(BroadcastOptions.makeBasic()).toBundle()
                    )
                    return
                }
            }
            // Reached when no activity can handle the link; the gclid, gbraid and link are logged
            // for diagnosis.
            MeasurementService.checkActive(diagnostics)
            diagnostics.warnLog.logTriple("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deferredDeepLink)
        } catch (e: JSONException) {
            MeasurementService.checkActive(diagnostics)
            diagnostics.errorLog.logWith(e, "Failed to parse the Deferred Deep Link response. exception")
        }
    }

    override fun createFetcher(source: AssetManager, assetPath: String): DataFetcher<*> =
        com.bumptech.glide.load.data.j(source, assetPath, 1)

    override fun getFlags2(): Int = (value as ContentInfo).flags


    /**
     * Kind 1 builds the loader over an AssetManager and passes this holder as the asset fetcher
     * factory; every other kind needs value to be a Resources.
     */
    override fun createFactory(registry: LoaderRegistry): FetchFactory = when (kind) {
        1 -> LocalLoader(0, value as AssetManager, this)
        else -> LocalLoader(value as Resources, FetchMode.DEFAULT)
    }

    override fun getContentInfo(): ContentInfo = value as ContentInfo

    override fun getSource2(): Int = (value as ContentInfo).source


    /**
     * The lister is chosen once and cached in value, so later calls reuse it. The Android runtime
     * is detected by its java.vendor property; on other runtimes the os.name prefix picks Windows,
     * Mac, OS/400 or a default lister.
     */
    fun findFontFiles(): ArrayList<URI> {
        if ((value as FileListProvider?) == null) {
            value = if (System.getProperty("java.vendor").equals("The Android Project")) {
                PlatformFileLister(0)
            } else {
                val osName = System.getProperty("os.name")
                when {
                    osName.startsWith("Windows") -> WindowsFileLister()
                    osName.startsWith("Mac") -> PlatformFileLister(1)
                    osName.startsWith("OS/400") -> PlatformFileLister(2)
                    else -> PlatformFileLister(3)
                }
            }
        }
        // Each directory the lister returns is cast to File, and every call builds a fresh result
        // list.
        val fontDirectories = (value as FileListProvider).directories()
        val fontFiles = ArrayList<URI>()
        for (directory in fontDirectories) {
            collectFontFiles(directory as File, fontFiles)
        }
        return fontFiles
    }

    /**
     * Forwards the bundle to the bridge with two fixed strings; value must be an AnalyticsBridge.
     */
    override fun logAnalyticsEvent(params: Bundle?) {
        (value as AnalyticsBridge).sendEvent("clx", params, "_ae")
    }

    /**
     * Reads an AFM file from value, which must be a BufferedInputStream positioned at the file
     * start. Keys that are parsed but not kept are still read so the stream stays aligned with the
     * next key.
     */
    @Throws(IOException::class)
    fun parseAfmFile(): AfmFontMetrics {
        val fm = AfmFontMetrics()
        var key = readToken()
        if ("StartFontMetrics" != key) {
            throw IOException(Messages.format("Error: The AFM file should start with StartFontMetrics and not '", key, "'"))
        }
        // The format version after StartFontMetrics is read and discarded.
        readFloat()

        var charMetricsRead = false
        while (true) {
            key = readToken()
            when (key) {
                "EndFontMetrics" -> return fm
                "FontName" -> fm.fontName = readLine()
                "FullName" -> readLine()
                "FamilyName" -> fm.familyName = readLine()
                "Weight" -> readLine()
                "FontBBox" -> {
                    val bounds = BoundingBox()
                    bounds.llx = readFloat()
                    bounds.lly = readFloat()
                    bounds.urx = readFloat()
                    bounds.ury = readFloat()
                    fm.boundingBox = bounds
                }
                "Version" -> readLine()
                "Notice" -> readLine()
                "EncodingScheme" -> fm.encodingScheme = readLine()
                "MappingScheme" -> readInt()
                "EscChar" -> readInt()
                "CharacterSet" -> fm.characterSet = readLine()
                "Characters" -> readInt()
                "IsBaseFont" -> readToken().toBoolean()
                "VVector" -> {
                    readFloat()
                    readFloat()
                }
                "IsFixedV" -> readToken().toBoolean()
                "CapHeight" -> fm.capHeight = readFloat()
                "XHeight" -> fm.xHeight = readFloat()
                "Ascender" -> fm.ascender = readFloat()
                "Descender" -> fm.descender = readFloat()
                "StdHW" -> readFloat()
                "StdVW" -> readFloat()
                "Comment" -> fm.comments.add(readLine())
                "UnderlinePosition" -> readFloat()
                "UnderlineThickness" -> readFloat()
                "ItalicAngle" -> fm.italicAngle = readFloat()
                "CharWidth" -> {
                    readFloat()
                    readFloat()
                }
                "IsFixedPitch" -> readToken().toBoolean()
                "StartCharMetrics" -> {
                    // The declared count sets how many lines are read, one CharMetrics per line,
                    // before EndCharMetrics must follow.
                    val count = readInt()
                    val charMetrics = ArrayList<CharMetrics>(count)
                    for (i in 0 until count) {
                        val metrics = CharMetrics()
                        metrics.ligatures = ArrayList()
                        val line = readLine()
                        // StringTokenizer splits on whitespace only, so each semicolon must stand
                        // as its own token. For example, "C 65 ; WX 722 ; N A ;" gives code 65,
                        // width 722 and name A.
                        val tokenizer = StringTokenizer(line)
                        try {
                            while (tokenizer.hasMoreTokens()) {
                                val command = tokenizer.nextToken()
                                when (command) {
                                    "C" -> {
                                        metrics.code = tokenizer.nextToken().toInt()
                                        expectSemicolon(tokenizer)
                                    }
                                    "CH" -> {
                                        // CH takes a hex code, so "CH 41" gives 65.
                                        metrics.code = tokenizer.nextToken().toInt(16)
                                        expectSemicolon(tokenizer)
                                    }
                                    "WX" -> {
                                        metrics.width = tokenizer.nextToken().toFloat()
                                        expectSemicolon(tokenizer)
                                    }
                                    "W0X", "W1X", "WY", "W0Y", "W1Y" -> {
                                        tokenizer.nextToken().toFloat()
                                        expectSemicolon(tokenizer)
                                    }
                                    "W", "W0", "W1", "VV" -> {
                                        tokenizer.nextToken().toFloat()
                                        tokenizer.nextToken().toFloat()
                                        expectSemicolon(tokenizer)
                                    }
                                    "N" -> {
                                        metrics.name = tokenizer.nextToken()
                                        expectSemicolon(tokenizer)
                                    }
                                    "B" -> {
                                        tokenizer.nextToken().toFloat()
                                        tokenizer.nextToken().toFloat()
                                        tokenizer.nextToken().toFloat()
                                        tokenizer.nextToken().toFloat()
                                        expectSemicolon(tokenizer)
                                    }
                                    "L" -> {
                                        val ligature = LigatureEntry(24)
                                        tokenizer.nextToken()
                                        tokenizer.nextToken()
                                        metrics.ligatures.add(ligature)
                                        expectSemicolon(tokenizer)
                                    }
                                    else -> throw IOException("Unknown CharMetrics command '$command'")
                                }
                            }
                        } catch (e: java.lang.NumberFormatException) {
                            throw IOException("Error: Corrupt AFM document:$e")
                        }
                        charMetrics.add(metrics)
                    }
                    key = readToken()
                    if (key != "EndCharMetrics") {
                        throw IOException(Messages.format("Error: Expected 'EndCharMetrics' actual '", key, "'"))
                    }
                    fm.charMetrics = charMetrics
                    // With duplicate glyph names, the later entry replaces the earlier one in the
                    // name map.
                    fm.charMetricsByName = HashMap(fm.charMetrics.size)
                    for (metrics in charMetrics) {
                        fm.charMetricsByName.put(metrics.name, metrics)
                    }
                    // After this flag is set, an unknown key ends parsing quietly instead of
                    // failing.
                    charMetricsRead = true
                }
                else -> {
                    // An unknown key after the character metrics ends parsing without an error.
                    if (!charMetricsRead) {
                        throw IOException(Messages.format("Unknown AFM key '", key, "'"))
                    }
                    return fm
                }
            }
        }
    }

    /**
     * Blocks until no other thread holds value's monitor, for example during updateDigest, then
     * releases it at once. A null value throws.
     */
    fun lockValue() {
        synchronized(value!!) {}
    }

    override fun toString(): String {
        return when (kind) {
            3 -> {
                // Kind 3 renders a leading "1" followed by one status code for each ConsentType in
                // declaration order, with absent types written as UNSET's code.
                val status = StringBuilder("1")
                for (type in ConsentType.values()) {
                    val consentStatus = (value as EnumMap<ConsentType, ConsentStatus>)[type] ?: ConsentStatus.UNSET
                    status.append(consentStatus.code)
                }
                status.toString()
            }
            13 -> "ContentInfoCompat{" + (value as ContentInfo).toString() + "}"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Mutable slot shared by the whole process through the companion.
         */
        @JvmField
        var instance: TypedHolder? = null

        /**
         * Kind 11 gets the four-byte buffer used by updateDigest, kind 18 a plain object, and kind
         * 22 null. Any unlisted kind gets an empty consent map.
         */
        private fun initialValue(kind: Int): Any? = when (kind) {
            11 -> ByteBuffer.allocate(4)
            12 -> StateStore()
            18 -> Any()
            22 -> null
            else -> EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
        }

        private fun copyOf(map: EnumMap<ConsentType, ConsentStatus>): EnumMap<ConsentType, ConsentStatus> {
            return EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java).apply {
                putAll(map)
            }
        }

        @JvmStatic
        fun collectFontFiles(directory: File, out: ArrayList<URI>) {
            if (!directory.isDirectory) return
            val files = directory.listFiles() ?: return
            for (file in files) {
                if (file.isDirectory) {
                    if (!file.name.startsWith(".")) {
                        collectFontFiles(file, out)
                    }
                } else {
                    val name = file.name.lowercase(Locale.US)
                    // Extensions are matched case-insensitively through Locale.US lowercasing, so
                    // "Arial.TTF" is kept, while names starting with "fonts.", such as
                    // "fonts.ttf", are excluded.
                    if ((name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".pfb") || name.endsWith(".ttc")) && !name.startsWith("fonts.")) {
                        out.add(file.toURI())
                    }
                }
            }
        }

        /**
         * Space, tab, carriage return and line feed are the only separators the AFM readers skip.
         */
        @JvmStatic
        fun isWhitespace(c: Int): Boolean = c == 32 || c == 9 || c == 13 || c == 10

        @JvmStatic
        @Throws(IOException::class)
        fun expectSemicolon(tokenizer: StringTokenizer) {
            if (!tokenizer.hasMoreTokens()) {
                throw IOException("CharMetrics is missing a semicolon after a command")
            }
            val token = tokenizer.nextToken()
            if (";" != token) {
                throw IOException(Messages.format("Error: Expected semicolon in stream actual='", token, "'"))
            }
        }
    }

    /**
     * A malformed number throws NumberFormatException here, not IOException.
     */
    @Throws(IOException::class)
    fun readFloat(): Float = readToken().toFloat()

    @Throws(IOException::class)
    fun readInt(): Int {
        val token = readToken()
        return try {
            token.toInt()
        } catch (ex: NumberFormatException) {
            throw IOException("Error parsing AFM document:$ex")
        }
    }

    @Throws(IOException::class)
    fun readLine(): String {
        val builder = StringBuilder(60)
        val stream: InputStream = value as BufferedInputStream
        var ch = stream.read()
        while (isWhitespace(ch)) {
            ch = stream.read()
        }
        builder.append(ch.toChar())
        ch = stream.read()
        while (ch != -1) {
            if (ch == 13 || ch == 10) break
            builder.append(ch.toChar())
            ch = stream.read()
        }
        return builder.toString()
    }

    override fun onMenuUpdated(menu: MenuModel) {
        // Only kind 0 holds a Toolbar; every other kind ignores menu updates.
        if (kind != 0) {
            return
        }

        val toolbar = value as Toolbar
        val presenter = toolbar.n.R
        // Each MenuHandler prepares the menu only when no presenter exists or its overflow is not
        // showing; the panel-open notice below is sent either way.
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (handler in (toolbar.s0.providers as CopyOnWriteArrayList<MenuHandler>)) {
                handler.prepareMenu(menu)
            }
        }

        toolbar.A0?.onPanelOpened(menu)
    }

    @Throws(IOException::class)
    fun readToken(): String {
        val builder = StringBuilder(24)
        val stream: InputStream = value as BufferedInputStream
        var ch = stream.read()
        while (isWhitespace(ch)) {
            ch = stream.read()
        }
        builder.append(ch.toChar())
        ch = stream.read()
        while (ch != -1 && !isWhitespace(ch)) {
            builder.append(ch.toChar())
            ch = stream.read()
        }
        return builder.toString()
    }
}
