/*
 * Adapts one untyped delegate to many unrelated interfaces. Each method casts delegate to the type
 * it needs, so the object passed at construction decides which methods can run without a
 * ClassCastException. The stream readers treat it as an InputStream, the Room-query helpers as a
 * RoomQuery, and the task listeners as a latch counted down on success, failure or completion. The
 * measurement methods treat it as a MeasurementService: logEvent saves a URI and a timestamp, and
 * hasLastFetch and isTimeToRefresh read that timestamp back. parseWebvttCues turns MP4 WebVTT
 * sample bytes into cues.
 */
package app.database

import android.app.Activity
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.bumptech.glide.load.data.f_2
import com.google.android.gms.internal.ads.le0
import com.google.android.gms.internal.ads.ll1
import com.google.android.gms.internal.ads.s6_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.SavedAudioModel
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity

import audiobook.AudioBookFileListFragment
import app.ui.binding.BaseFragment
import app.billing2.IntentLauncher
import app.pdfreader.PdfReaderActionRunner
import app.measurement.FlagRegistry
import app.measurement.MeasurementService
import app.dispatch3.CffFont
import app.dispatch3.CharString
import app.firebase.ReportController
import app.sheets.SheetsCallback
import app.db.DbHelper
import app.db.BindStatement
import app.room.RoomQuery
import app.settings.AppSettings
import app.helper.DelegateHolder
import app.cache.CacheEntry
import app.subtitle.TextCues
import app.subtitle.SubtitleResult
import app.subtitle.SubtitleDecoder
import app.legacy.LegacySubtitleConverter
import app.loader.ResourceLoader
import app.loader.Loader
import app.loader.LoaderFactory
import app.loader.LoaderRegistry
import app.encoder.Encoder
import app.encoder.EncodeOptions
import app.imageheader.ByteReader
import app.imageheader.EndOfDataException
import app.fontreader.CharStringReader
import app.tasks.SideBSource
import app.tasks.CompletionListener
import app.tasks.FailureListener
import app.tasks.SuccessListener
import app.tasks.AppSettingsResult
import app.insets.InsetsListener
import app.insets.InsetsCompat
import app.cue.CueBuilder
import app.cue.Cue
import app.media.CueConsumer
import app.media.ParsableBytes
import app.webvtt.CueParser

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.concurrent.CountDownLatch

class ProxyHolder(@JvmField var delegate: Any?) : LoaderFactory, Encoder, DbHelper, ByteReader, CharStringReader, f_2, InsetsListener,
        SuccessListener, SubtitleDecoder, FailureListener, CompletionListener, SideBSource, SheetsCallback {
    /**
     * Codes 8, 16, 18 and 19 give the delegates that cacheEntry, applyFlag, parseWebvttCues and
     * the listener methods cast to; any other code leaves delegate null.
     */
    constructor(i: Int) : this(
            when (i) {
                8 -> LinkedHashMap<Any?, Any?>()
                16 -> ll1(1)
                18 -> ParsableBytes()
                19 -> CountDownLatch(1)
                else -> null
            }
    )

    constructor() : this(null)

    companion object {
        // Wraps a pooled CollectionItemInfo; the arguments are passed through in order as row
        // index, row span, column index, column span, heading flag and selected flag.
        @JvmStatic
        fun obtainCollectionItem(
            i: Int,
            i1: Int,
            i2: Int,
            i3: Int,
            z: Boolean,
            z2: Boolean
        ) = ProxyHolder(AccessibilityNodeInfo.CollectionItemInfo.obtain(i, i1, i2, i3, z, z2))
    }

    /**
     * onFailure, onSuccess and onComplete each count the latch down once; with the count-1 latch
     * from code 19, the first of them releases any waiter and later calls change nothing.
     */
    override fun onFailure(e: Exception) {
        (delegate as CountDownLatch).countDown()
    }

    override fun onSuccess(o: Any?) {
        (delegate as CountDownLatch).countDown()
    }

    override fun b() {}

    /**
     * Binds each recorded argument by its type code: 1 long, 2 double, 3 string, 4 blob, 5 null,
     * and any other code binds nothing. Statement indexes are 1-based, so slot 0 of each array is
     * never read. For codes 3 and 4 the stored value must be non-null, or the !! throws.
     */
    override fun bindTo(statement: BindStatement) {
        val n = delegate as RoomQuery
        val length = n.bindingTypes.size
        for (i in 1 until length) {
            when (n.bindingTypes[i]) {
                1 -> statement.bindLong(i, n.longBindings[i])
                2 -> statement.bindDouble(i, n.doubleBindings[i])
                3 -> statement.bindString(i, n.stringBindings[i]!!)
                4 -> statement.bindBlob(i, n.blobBindings[i]!!)
                5 -> statement.bindNull(i)
            }
        }
    }

    /**
     * Big-endian: the first byte read is the high one, e.g. bytes 0x12 then 0x34 give 0x1234 =
     * 4660. Either read throws EndOfDataException at the end of the stream.
     */
    override fun readUnsignedShort(): Int {
        return (readByte().toInt() shl 8) or readByte().toInt()
    }

    /**
     * Rewinds to position 0 before returning the buffer, so the caller starts at the first byte
     * even after earlier reads; the limit is not touched.
     */
    override fun d(): Any {
        return (delegate as ByteBuffer).apply { (this as Buffer).position(0) }
    }

    /**
     * Copies the stream into the file in 64 KiB chunks through an array obtained from le0.f and
     * handed back with j in finally, so the array goes back even when writing fails. Returns true
     * only after every byte is written and the file closes; an IOException is logged at debug
     * level (3) and gives false.
     */
    override fun encodeStream(o: Any?, file: File, options: EncodeOptions): Boolean {
        val stream = o as InputStream
        val n = delegate as le0
        var fos: FileOutputStream? = null
        var result = false
        val buffer = n.f(65536, ByteArray::class.java) as ByteArray
        try {
            fos = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read != -1) {
                    fos.write(buffer, 0, read)
                } else {
                    break
                }
            }
            // Closing inside try makes a close failure count as a failed encode; the second close
            // in finally then runs on a closed stream and its errors are ignored.
            fos.close()
            result = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            fos?.run {
                try {
                    close()
                } catch (e: IOException) {
                    // silently ignore as this is the finally
                }
            }
            n.j(buffer)
        }
        return result
    }

    override fun decodeBytes(i: Int, i1: Int, bs: ByteArray): SubtitleResult {
        return LegacySubtitleConverter.convert(this, bs, i1)
    }

    /**
     * Counts every slot of bindingTypes, including slot 0, which bindTo skips.
     */
    override fun getArgCount(): Int {
        return (delegate as RoomQuery).bindingTypes.size
    }

    override fun getSql(): String {
        return (delegate as RoomQuery).sql
    }

    /**
     * Only non-CID fonts are served. An unknown glyph name falls back to name id 0 before
     * glyphIdFor maps it.
     */
    override fun getCharGlyph(s: String): CharString {
        val n = delegate as CffFont
        if (n.charset.isCidFont) {
            throw IllegalStateException("Not a Type 1-equivalent font")
        }
        return n.buildCharString(n.charset.glyphIdFor(n.charset.nameToId[s] ?: 0), s)
    }

    /**
     * Pairs the delegate's Resources with the registry's loader from Uri to AssetFileDescriptor.
     */
    override fun buildLoader(x: LoaderRegistry): Loader {
        return ResourceLoader(delegate as Resources, x.build(Uri::class.java, AssetFileDescriptor::class.java))
    }

    /**
     * Reads bs from offset i for i1 bytes as a run of boxes, each starting with an 8-byte header
     * of size then type. Each cue box of the type checked below holds child boxes read the same
     * way. Every such box yields exactly one Cue, and all cues reach the consumer in one call at
     * the end.
     */
    override fun parseWebvttCues(bs: ByteArray, i: Int, i1: Int, consumer: CueConsumer) {
        val buffer = delegate as ParsableBytes
        buffer.reset(i + i1, bs)
        buffer.setPosition(i)
        val cues = ArrayList<Cue>()
        while (buffer.bytesLeft() > 0) {
            h4_2.g("Incomplete Mp4Webvtt Top Level box header found.", buffer.bytesLeft() >= 8)
            // The size includes the 8-byte header, so e.g. a declared size of 40 leaves 32 bytes
            // of child boxes.
            var remainingCueBoxBytes: Int = buffer.readInt() - 8
            val boxType: Int = buffer.readInt()
            // "vttc" box
            if (boxType == 1987343459) {
                var cueText: CharSequence? = null
                var cueBuilder: CueBuilder? = null
                while (remainingCueBoxBytes > 0) {
                    h4_2.g("Incomplete vtt cue box header found.", remainingCueBoxBytes >= 8)
                    val cueBoxSize: Int = buffer.readInt()
                    val cueBoxType: Int = buffer.readInt()
                    remainingCueBoxBytes -= 8
                    val cueBoxContentSize: Int = cueBoxSize - 8
                    // Decoded as UTF-8 straight from the backing array at the current position,
                    // then skipped, so the position moves past the content.
                    val cueBoxContents: String = String(buffer.data, buffer.position, cueBoxContentSize, StandardCharsets.UTF_8)
                    buffer.skipBytes(cueBoxContentSize)
                    remainingCueBoxBytes -= cueBoxContentSize
                    // "sttg" (settings) and "payl" (payload) boxes
                    if (cueBoxType == 1937011815) {
                        val settingsBuilder = s6_2()
                        CueParser.parseCueSettings(cueBoxContents, settingsBuilder)
                        cueBuilder = settingsBuilder.a()
                    } else if (cueBoxType == 1885436268) {
                        // Leading and trailing characters up to and including space, control
                        // characters among them, are trimmed before parsing.
                        cueText = CueParser.parseCueText(null, cueBoxContents.trim { it <= ' ' }, emptyList())
                    }
                }
                // A cue box without a payload still gives a cue, with empty text.
                if (cueText == null) {
                    cueText = ""
                }
                // A settings box supplies the builder, which gets the text and a cleared bitmap;
                // otherwise a fresh s6_2 is given only the text.
                val cue: Cue = if (cueBuilder != null) {
                    cueBuilder.text = cueText
                    cueBuilder.bitmap = null
                    cueBuilder.build()
                } else {
                    val settingsBuilder = s6_2()
                    settingsBuilder.c = cueText
                    settingsBuilder.a().build()
                }

                cues.add(cue)
            } else {
                // Other top-level boxes are skipped by their declared size minus the header.
                buffer.skipBytes(remainingCueBoxBytes)
            }
        }
        // The same constant is passed for both time fields of the TextCues.
        consumer.accept(TextCues(-9223372036854775807L, -9223372036854775807L, cues))
    }

    override fun onComplete() {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Returns 0 to 255 as a Short; end of stream (-1) throws instead of being returned.
     */
    override fun readByte(): Short {
        val ch = (delegate as InputStream).read()
        if (ch == -1) {
            throw EndOfDataException()
        }
        return ch.toShort()
    }

    override fun reset() {}

    /**
     * Null settings skip all report work and return the same result as the normal path. Otherwise
     * the delegate's target must be a ReportController: its exception events are logged, reports
     * are sent on the worker's executor, and reportsHandled is completed with null.
     */
    override fun handleAppSettings(o: Any?): AppSettingsResult {
        val settings = o as AppSettings?
        val d = delegate as DelegateHolder
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return com.bumptech.glide.f_2.p(null)
        }
        val n = d.target as ReportController
        ReportController.logAppExceptionEvents(n)
        n.reportCoordinator.sendReports(n.worker.executor, null)
        n.reportsHandled.trySetResult(null)
        return com.bumptech.glide.f_2.p(null)
    }

    /**
     * A negative count skips nothing. When InputStream.skip makes no progress, one byte is read to
     * tell a stall from the end: -1 stops the loop, otherwise that byte counts as skipped. Returns
     * the bytes actually skipped, e.g. 100 asked on a 30-byte stream gives 30.
     */
    override fun skip(l: Long): Long {
        val n = delegate as InputStream
        if (l < 0L) {
            return 0L
        }
        var bytesRemaining = l
        while (bytesRemaining > 0L) {
            val skipped = n.skip(bytesRemaining)
            if (skipped <= 0L) {
                if (n.read() == -1) {
                    break
                } else {
                    bytesRemaining--
                }
            } else {
                bytesRemaining -= skipped
            }
        }
        return l - bytesRemaining
    }

    /**
     * Loops because one read may return fewer bytes than asked. It throws only when nothing was
     * read and the stream is at its end; a short stream returns the partial count, e.g. i = 10
     * with 4 bytes left gives 4, and i = 0 returns 0 without reading.
     */
    override fun readFully(i: Int, bs: ByteArray): Int {
        var bytesSkipped = 0
        var ch = 0
        while (bytesSkipped < i
            && (((delegate as InputStream)
                    .read(bs, bytesSkipped, i - bytesSkipped).also { ch = it }) != -1)
        ) {
            bytesSkipped += ch
        }
        if (bytesSkipped == 0 && ch == -1) {
            throw EndOfDataException()
        }
        return bytesSkipped
    }

    /**
     * Needs an active worker and must run on the worker thread. When not disabled and the bundle
     * has entries, it builds a relative URI with path s, or "auto" if s is empty, and one query
     * parameter per key, e.g. s = "open" with {src=ad} gives "open?src=ad". That URI and the
     * current time are then saved to preferences; an empty bundle saves nothing.
     */
    fun logEvent(s: String, bundle: Bundle) {
        with(delegate as MeasurementService) {
            val worker = scheduler
            val prefs = preferences
            MeasurementService.requireActive(worker)
            worker.checkOnWorkerThread()
            if (!isDisabled()) {
                var uri: String? = null
                if (!bundle.isEmpty) {
                    val str = if (s.isEmpty()) "auto" else s
                    val builder = Uri.Builder()
                    builder.path(str)
                    for (key in bundle.keySet()) {
                        builder.appendQueryParameter(key, bundle.getString(key))
                    }
                    uri = builder.build().toString()
                }
                if (!TextUtils.isEmpty(uri)) {
                    MeasurementService.requireInitialized(prefs)
                    prefs.savedUri.set(uri!!)
                    val savedUriTime = prefs.savedUriTime
                    savedUriTime.set(System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * Only a true flag reaches n.a(i); false does nothing.
     */
    fun applyFlag(i: Int, z: Boolean) {
        val n = delegate as ll1
        if (z) {
            n.a(i)
        }
    }

    /**
     * The insets are kept only while the layout fits system windows, otherwise null. A layout pass
     * is requested only when that value changes, and the system insets are consumed and returned
     * either way.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        with(delegate as CollapsingToolbarLayout) {
            val newWindowInsets: InsetsCompat? = if (fitsSystemWindows) insets else null
            if (q0 != newWindowInsets) {
                q0 = newWindowInsets
                requestLayout()
            }
            return insets.impl.consumeSystemInsets()
        }
    }

    /**
     * False until a time has been saved. After that it is true once more milliseconds have passed
     * than the uriRefreshInterval flag allows, e.g. a save at 1000, an interval of 500 and now at
     * 1600 gives 600 > 500, so true.
     */
    fun isTimeToRefresh(): Boolean {
        if (!hasLastFetch()) return false
        val n = delegate as MeasurementService
        val currentTimeMillis: Long = System.currentTimeMillis()
        val prefs = n.preferences
        MeasurementService.requireInitialized(prefs)
        return currentTimeMillis - prefs.savedUriTime.get() > n.config.getLong(null, FlagRegistry.uriRefreshInterval)
    }

    /**
     * logEvent stores savedUriTime; any value above 0 counts as an earlier save.
     */
    fun hasLastFetch(): Boolean {
        val prefs = (delegate as MeasurementService).preferences
        MeasurementService.requireInitialized(prefs)
        return prefs.savedUriTime.get() > 0L
    }

    /**
     * Keys each entry by its first id. An entry with no ids is ignored, and when the key already
     * exists the entry stored first is kept, so duplicates never replace it.
     */
    fun cacheEntry(g: CacheEntry) {
        @Suppress("UNCHECKED_CAST")
        val n = delegate as LinkedHashMap<Long, CacheEntry>
        val ids = g.ids
        if (ids.size > 0) {
            if (!n.containsKey(ids[0]))
                n[g.ids[0]] = g
        }
    }


}
