// Library-only members cut unchanged out of src/unbuilt/java/app/ui/binding/DispatchTask.kt
// (Room SQLite statements, Glide encoders/extractors, media3 TS section reader, Firebase
// Installations / Crashlytics / Analytics / Measurement, font loading). The real libraries hold these
// jobs; no app caller reaches them. Not compiled.

package app.ui.binding

import android.animation.Animator
import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.Typeface
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.BreadcrumbSink
import app.analytics.CrashlyticsOriginSink
import app.analytics.EventSink
import app.callbacks.ErrorCallbackTask
import app.callbacks.LanguageCallback
import app.callbacks.TaskExecutor
import app.db.SqlStatement
import app.db.StatementBinder
import app.di2.InstallationData
import app.di2.InstallationStore
import app.handlers.DelegatingHandler
import app.loaders.AnimatedDrawableResource
import app.loaders.BitmapPool
import app.loaders.BitmapResource
import app.loaders.Extractor
import app.loaders.ExtensionLoader
import app.loaders.FormatInfo
import app.loaders.HeaderListener
import app.loaders.Listener
import app.loaders.Options
import app.loaders.Resource
import app.loaders.ResourceEncoder
import app.loaders.SampleSource
import app.listeners.ListenerEvent
import app.listeners.ListenerHolder
import app.listeners.ListenerKey
import app.listeners.ListenerSource
import app.measurement.DiagnosticsLogger
import app.measurement.FlagRegistry
import app.measurement.MeasurementService
import app.measurement.RegistrationSession
import app.measurement.ResultCallbackTask
import app.measurement.RetryTimer
import app.measurement.TriggerRecord
import app.media.BitReader
import app.media.PidStream
import app.media.SectionHandler
import app.media.SectionListener
import app.media.SectionReader
import app.media.TsParser
import app.runner.TaskRunner
import app.tasks2.TaskListener
import app.ui.util.ViewUtils
import app.ui.util.hide
import app.ui.util.show
import app.util.ArgFormatter
import app.util.DirectoryHolder
import app.util.MapHolder
import app.util.RecordTable
import app.util.StatusCodes
import com.bumptech.glide.d_2
import com.google.android.gms.internal.ads.b50
import com.google.android.gms.internal.ads.y7_2
import com.google.android.gms.internal.ads.yw
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every member below casts target and extra to the types its kind's constructor stores; the
 * constructors near the end show which kind fills which slot.
 */
class DispatchTask /* library members */ {
    override fun toString(): String {
        // Kind 15 wraps the string in extra; kind 17 lists the first nine entries of the
        // RecordTable in extra, each followed by a space, so a table with fewer than nine entries
        // throws; any other kind uses the default toString.
        return when (this.kind) {
            15 -> ArgFormatter.join(
                "LangSysRecord[langSysTag=",
                this.extra as String,
                "]"
            )
            17 -> {
                var str = "[ "
                if (this.extra as RecordTable? != null) {
                    for (i in 0 until 9) {
                         str = StatusCodes.builder(str).append((this.extra as RecordTable?)!!.entries[i]).append(" ").toString()
                    }
                }
                 StatusCodes.concat(str,"] ").append(this.extra as RecordTable?).toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * The order matters: the trigger's timestamp is persisted before scheduleNext runs, and
     * retryCount goes back to 1 so the next failure's backoff starts again at one second.
     */
    override fun onRegistrationSuccess(result: Any?) {
        val registrationSession = this.target as RegistrationSession

        registrationSession.resetPending()
        persistUriSources()
        registrationSession.isRegistering = false
        registrationSession.retryCount = 1
        val logger = (registrationSession.service as MeasurementService).diagnostics
        MeasurementService.ensureLogger(logger)
        val trigger = this.extra as TriggerRecord
        logger.info.log(trigger.uri, "Successfully registered trigger URI")
        registrationSession.scheduleNext()
    }

    /**
     * Reads one program table section: the first byte must be 0 and the next must have its top bit
     * set, or the section is ignored. After that check, six more header bytes are skipped, and the
     * remaining bytes are split into four-byte entries, so 8 bytes left gives 2 entries.
     */
    override fun parseSections(data: SectionReader) {
        val tsParser = this.target as TsParser
        val sparseArrayForStreams: SparseArray<PidStream?> = tsParser.streams
        val bitReader = this.extra as BitReader
        if (data.readUnsignedByte() != 0 || data.readUnsignedByte() and 0x80 == 0) {
            return
        }
        data.skipBytes(6)
        // Each entry is four bytes: a 16-bit program number, 3 skipped bits and a 13-bit PID.
        val programCount: Int = data.bytesLeft() / 4
        for (i in 0 until programCount) {
            data.readBytes(0, 4, bitReader.data)
            bitReader.setPosition(0)
            val programNumber: Int = bitReader.readBits(16)
            bitReader.skipBits(3)
            // Program number 0 does not map to a program stream, so its 13-bit PID is skipped
            // rather than registered.
            if (programNumber == 0) {
                bitReader.skipBits(13)
            } else {
                val pid: Int = bitReader.readBits(13)
                // A PID that already has a stream is not added again, so pendingStreamCount counts
                // each new PID once, even across repeated sections.
                if (sparseArrayForStreams[pid] == null) {
                    sparseArrayForStreams.put(pid, PidStream(SectionHandler(tsParser, pid)))
                    tsParser.pendingStreamCount++
                }
            }
        }
        // Dropping the entry at PID 0 means later sections on that PID find no stream.
        sparseArrayForStreams.remove(0)
    }

    /**
     * Binds the argument array held in target to the statement; getArgCount and getSql read the
     * same kind-1 slots.
     */
    override fun bindTo(statement: SqlStatement?) {
        ViewUtils.bindArgs(statement, this.target as Array<Any?>?)
    }

    override fun onDataNoop(sampleShort: SampleSource?, x: FormatInfo?, y: y7_2?) {}

    /**
     * data must wrap a BitmapDrawable; its bitmap is rewrapped with the pool from extra and handed
     * to the encoder in target, whose result is returned.
     */
    override fun encodeToFile(data: Any?, file: File?, options: Options?): Boolean {
        val drawable = ((data as Resource<*>).get() as BitmapDrawable)
        return (this.target as ResourceEncoder).encodeToFile(
            BitmapResource(drawable.bitmap, this.extra as BitmapPool?), file, options)
    }

    /**
     * Creates an empty file named by extra in the holder's directory; an existing file is left
     * alone, and an IOException is only logged.
     */
    fun createMarkerFile() {
        val name = this.extra as String
        try {
            val target = this.target as DirectoryHolder
            File(target.dir, name).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $name", e)
        }
    }

    override fun getArgCount(): Int {
        // A null argument array counts as zero arguments.
        val objArr = this.target as Array<Any?>?
        return objArr?.size ?: 0
    }

    override fun getSql(): String? {
        return this.extra as String?
    }

    override fun getVersion(options: Options?): Int {
        return 2
    }

    override fun onRegistrationFailure(exception: Throwable) {
        val trigger = this.extra as TriggerRecord
        val session = this.target as RegistrationSession

        session.resetPending()
        session.isRegistering = false
        val service = session.service as MeasurementService
        val config = service.config
        val logger = service.diagnostics
        // 1: retriable error, 2: retry with backoff, 3: drop the URI.
        val state = if (config.isEnabled(null, FlagRegistry.triggerErrorClassification)) {
            val message = exception.message
            session.isBackgroundError = false
            if (message != null) {
                if ((exception is IllegalStateException) || message.contains("garbage collected") ||
                    (exception::class.java.simpleName == "ServiceUnavailableException")
                ) {
                    if (message.contains("Background")) {
                        session.isBackgroundError = true
                    }
                    1
                } else if (exception is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    3
                } else {
                    2
                }
            } else {
                2
            }
        } else {
            2
        }

        when (state) {
            2 -> {
                session.pendingUris().add(trigger)

                // retryCount is the delay in seconds and doubles after each scheduled retry: 1, 2,
                // 4, 8. If the flag held 8, the failure after the 8-second retry finds 16 > 8,
                // resets to 1 and schedules nothing, though the trigger stays queued.
                if (session.retryCount > (FlagRegistry.maxTriggerRetryDelay.get(null) as Int)) {
                    session.retryCount = 1
                    MeasurementService.ensureLogger(logger)
                    logger.warning.logWithCause(
                        "registerTriggerAsync failed. May try later. App ID, throwable",
                        DiagnosticsLogger.sanitize(service.app().appId()),
                        DiagnosticsLogger.sanitize(exception.toString())
                    )
                } else {
                    MeasurementService.ensureLogger(logger)
                    logger.warning.logWithDetails(
                        "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                        DiagnosticsLogger.sanitize(service.app().appId()),
                        DiagnosticsLogger.sanitize(session.retryCount.toString()),
                        DiagnosticsLogger.sanitize(exception.toString())
                    )
                    val delay = session.retryCount

                    // The timer is created on first need and reused for later retries on this
                    // session.
                    if (session.retryTimer == null) {
                        session.retryTimer = RetryTimer(session, service, 1)
                    }
                    // Seconds are converted to milliseconds, so a retryCount of 4 waits 4000 ms.
                    session.retryTimer!!.schedule(1000L * delay.toLong())

                    session.retryCount = delay + delay
                }
            }
            // A retriable error only queues the trigger and resets the backoff; no timer is
            // scheduled here.
            1 -> {
                MeasurementService.ensureLogger(logger)
                logger.warning.logWithCause(
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                    DiagnosticsLogger.sanitize(service.app().appId()),
                    DiagnosticsLogger.sanitize(exception.toString())
                )
                session.retryCount = 1
                session.pendingUris().add(trigger)
            }
            else -> {
                // A dropped trigger is still persisted with its timestamp, so it is recorded like
                // a success and the session moves on to the next one.
                MeasurementService.ensureLogger(logger)
                logger.error.logWithCause(
                    "registerTriggerAsync failed. Dropping URI. App ID, Throwable",
                    DiagnosticsLogger.sanitize(service.app().appId()),
                    exception
                )
                persistUriSources()
                session.retryCount = 1
                session.scheduleNext()
            }
        }
    }

    fun getInstallationFile(): File {
        // Double-checked locking: extra caches the File after the first call, so later calls skip
        // both the lock and the store's init.
        if (this.extra == null) {
            synchronized(this) {
                if (this.extra == null) {
                    val installationStore = this.target as InstallationStore
                    installationStore.init()
                    val applicationContext = installationStore.context.filesDir
                    val file =
                        File(
                            applicationContext,
                            "PersistedInstallation." + (target as InstallationStore).id() + ".json"
                        )
                    this.extra = file
                }
            }
        }
        return this.extra as File

    }

    fun newExtractorInstance(vararg params: Any?): Extractor? {
        var constructor: Constructor<out Extractor>? = null
        // The AtomicBoolean in target records a missing extension class. Once it is set, every
        // later call returns null without trying to load again. While it is unset, the constructor
        // is looked up again on each call. Other lookup errors propagate as RuntimeException.
        synchronized(target as AtomicBoolean) {
            if (!(target as AtomicBoolean).get()) {
                try {
                    constructor = ((extra as ExtensionLoader).getConstructor()) as Constructor<out Extractor>
                } catch (e: ClassNotFoundException) {
                    // Extension not available; remember the failure so loading is not attempted again.
                    (target as AtomicBoolean).set(true)
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        if (constructor == null) {
            return null
        }
        return try {
            // params are passed to the extension's constructor as given; any failure while
            // constructing becomes IllegalStateException.
            constructor!!.newInstance(*params)
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    override fun removeListener(trigger: ListenerEvent) {
        (this.target as ListenerHolder).listeners.remove(this.extra as ListenerKey)
    }

    fun saveInstallation(prefsIidToken: InstallationData) {
        try {
            val obj = JSONObject().apply {
                put("Fid", prefsIidToken.fid)
                put("Status", StatusCodes.name(prefsIidToken.status))
                put("AuthToken", prefsIidToken.authToken)
                put("RefreshToken", prefsIidToken.refreshToken)
                put("TokenCreationEpochInSecs", prefsIidToken.tokenCreationEpochInSecs)
                put("ExpiresInSecs", prefsIidToken.expiresInSecs)
                put("FisError", prefsIidToken.fisError)
            }
            val installationStore = this.target as InstallationStore
            installationStore.init()
            // The JSON is written to a temp file in the same directory and then renamed over the
            // installation file, so a reader sees either the previous file or the complete new
            // one.
            val tmpFile: File = File.createTempFile(
                "PersistedInstallation",
                "tmp",
                installationStore.context.filesDir
            )
            val fos = FileOutputStream(tmpFile)
            fos.write(obj.toString().toByteArray(charset("UTF-8")))
            fos.close()
            if (!tmpFile.renameTo(getInstallationFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    fun onAnalyticsEvent(i: Int, bundle: Bundle) {
        val format =
            String.format(
                Locale.US,
                "Analytics listener received message. ID: %d, Extras: %s",
                java.lang.Integer.valueOf(i),
                bundle
            )
        // Level 2 is Log.VERBOSE, so the message is built every time but printed only when verbose
        // logging is enabled for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null)
        }
        // Events without a name are ignored, and a missing params bundle becomes an empty one.
        // When _o in params equals clx, the event goes to the sink in extra; otherwise it goes to
        // the sink in target. A null sink drops the event.
        val string = bundle.getString("name")
        if (string != null) {
            var bundle2 = bundle.getBundle("params")
            if (bundle2 == null) {
                bundle2 = Bundle()
            }
            val eventSink: EventSink? =
                if ("clx" == bundle2.getString("_o")) this.extra as CrashlyticsOriginSink? else this.target as BreadcrumbSink?
            eventSink?.logBreadcrumb(string, bundle2)
        }
    }

    fun onFontLoaded(f: LanguageCallback) {
        val executor = this.target as TaskExecutor
        val callbackWithHandler = this.extra as DelegatingHandler?
        if (f.result == 0) {
            executor.execute(ResultCallbackTask(callbackWithHandler, f.typeface, 9, false))
        } else {
            executor.execute(ErrorCallbackTask(f.result, 12, callbackWithHandler))
        }
    }

    fun readInstallation(): InstallationData {

        val byteArrayOutputStream = ByteArrayOutputStream()
        // The file is read in 16 KiB chunks until read returns -1. A missing or unparsable file
        // yields an empty JSONObject, so every field falls back to its default below.
        val buffer = ByteArray(16384)
        val jsonObject: JSONObject =
            try {
                FileInputStream(getInstallationFile()).use { stream ->
                    var read: Int
                    while (stream.read(buffer, 0, buffer.size).also { read = it } >= 0) {
                        byteArrayOutputStream.write(buffer, 0, read)
                    }
                }
                JSONObject(byteArrayOutputStream.toString())
            } catch (e: IOException) {
                // No readable installation file; fall back to an empty object.
                JSONObject()
            } catch (e: JSONException) {
                JSONObject()
            }
        val fid = jsonObject.optString("Fid", null)
        val status = jsonObject.optInt("Status", 0)
        val authToken = jsonObject.optString("AuthToken", null)
        val refreshToken: String? = jsonObject.optString("RefreshToken", null)
        val tokenCreationEpochInSecs: Long =
            jsonObject.optLong("TokenCreationEpochInSecs", 0)
        val expiresIn: Long = jsonObject.optLong("ExpiresInSecs", 0)
        val fisError: String? = jsonObject.optString("FisError", null)
        // The stored Status integer, defaulting to 0, is an index into the array from
        // StatusCodes.values(5), so a stored value outside that array's range throws
        // ArrayIndexOutOfBoundsException.
        val registrationStatus = StatusCodes.values(5)[status]
        if (registrationStatus == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing = if (registrationStatus == 0) " registrationStatus" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return InstallationData(
            fid,
            registrationStatus,
            authToken,
            refreshToken,
            expiresIn,
            tokenCreationEpochInSecs,
            fisError
        )
    }

    fun persistUriSources() {
        val session = this.target as RegistrationSession
        val service = session.service as MeasurementService

        val preferences = service.preferences
        MeasurementService.ensurePreferences(preferences)
        val sources = preferences.sourceTimestamps()

        val trigger = this.extra as TriggerRecord
        // Puts this trigger's timestamp into the shared map under its id, and a repeated id
        // overwrites the earlier timestamp.
        sources.put(trigger.id, trigger.timestamp)


        val prefs = service.preferences
        MeasurementService.ensurePreferences(prefs)
        val size = sources.size()
        val array = IntArray(size)
        val array2 = LongArray(size)
        // The map is copied into two parallel arrays with matching indexes, so uriSources[i] pairs
        // with uriTimestamps[i] in the saved bundle.
        for (i in 0 until sources.size()) {
            array[i] = sources.keyAt(i)
            array2[i] = sources.valueAt(i) as Long
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", array)
        bundle.putLongArray("uriTimestamps", array2)

        prefs.editor.save(bundle)
    }
    /**
     * Kind 0 holds an Animator in target, or an Animation in extra through the next constructor.
     */
    constructor(animation: Animator?) : this( 0, (animation), null
    )
    constructor(animationView: Animation?) : this( 0, null, (animationView)
    )
    /**
     * Kind 1 keeps the SQL in extra and the optional argument array in target, the slots getSql,
     * getArgCount and bindTo read.
     */
    constructor(sql: String) : this( 1, null, (sql))

    constructor(sql: String, argsBuilder: Array<Any?>?) : this( 1, (argsBuilder),
        (sql))

    /**
     * Kind 6 starts with the failure flag cleared, so the first newExtractorInstance call tries to
     * load the extension.
     */
    constructor(operation: ExtensionLoader) : this( 6, AtomicBoolean(false), (operation)
    )

    /**
     * Kind 20 pairs the runner in extra with a synchronized map, so target can be reached from
     * more than one thread.
     */
    constructor(runner: TaskRunner) : this( 20, Collections.synchronizedMap(
                HashMap<Any?, Any?>()
            ), (runner))

    constructor(operation: MapHolder) : this( 19, (operation), HashMap<Any?, Any?>()
    )

    /**
     * The BitReader wraps a 4-byte buffer, the exact size of one program entry that parseSections
     * copies into it.
     */
    constructor(operation: TsParser) : this( 18, (operation), BitReader(ByteArray(4), 4, 6, 0.toByte()))

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(source: ImageDecoder.Source, i: Int, i2: Int, options: Options): AnimatedDrawableResource {
            // i and i2 go to the HeaderListener for the decoder header callback. Any drawable that
            // is not an AnimatedImageDrawable is rejected with an IOException instead of being
            // returned as a still image.
            val drawable = ImageDecoder.decodeDrawable(
                source,
                HeaderListener(i, i2, options)
            )
            return if (drawable is AnimatedImageDrawable) {
                AnimatedDrawableResource(2, drawable)
            } else {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
        }


}
