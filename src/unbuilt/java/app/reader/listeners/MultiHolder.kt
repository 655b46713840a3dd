/*
 * Packs unrelated callback roles into one object. The constructors set type and choose what model
 * holds, and each method casts model to the kind it needs, so a method called on a holder built
 * for another role fails its cast. The roles include a latch released by any of three callbacks, a
 * pooled deque, an eight-byte buffer for hashing Long values, a scratch array for scanning ID3
 * tags, a content-info builder and a continuation resumed from a task. The three session methods
 * share state through the host's prefs.
 */
package app.reader.listeners

import android.app.ActivityManager
import android.content.ClipData
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.internal.ads.ro
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity
import app.sheets.SpeechSettingsListener
import java.io.EOFException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.concurrent.CountDownLatch
import org.json.JSONException
import org.json.JSONObject
import p6.r_2
import p6.x_2
import app.measurement.c1
import app.measurement.j1_2
import app.measurement.l3_2
import pa.p_2
import w1.b0_2

/**
 * Holds a single object whose meaning depends on [type]; each callback casts [model]
 * to the kind of object it expects.
 */
class MultiHolder : SpeechSettingsListener, p.o_2, p6.s_2, p6.a_2,
    o.k_2, j6.g_2, s9.e_2, s9.d_2, s9.b_2,
    t0.c_2, ub.b_2, vb.a_2, s9.c_2 {

    val type: Int
    var model: Any? = null

    /**
     * Type 7 makes the ID3 scratch, 8 the hashing buffer and 9 a latch of count one. Type 12 picks
     * between two u0 objects by SDK level, 15 makes an empty deque for recycle, and 13 leaves
     * model null until d() sets it.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            7 -> model = z1.n_2(10)
            8 -> model = ByteBuffer.allocate(8)
            9 -> model = CountDownLatch(1)
            12 -> model = if (Build.VERSION.SDK_INT >= 26) {
                u0.f_2(this)
            } else {
                u0.e_2(this)
            }
            13 -> {}
            15 -> model = ArrayDeque<Any?>(0)
            else -> model = p.j(3)
        }
    }

    /**
     * This sets type 10, and setExtras, c, b and build all cast this model to ContentInfo.Builder.
     */
    constructor(data: ClipData, source: Int) {
        type = 10
        model = ra.f_2.e(data, source)
    }

    constructor(root: ConstraintLayout, firstText: TextView, image: ImageView, secondText: TextView) {
        type = 17
        model = root
    }

    fun logEvent(level: Int, message: String, domainProvider: List<Any?>, primary: Boolean, secondary: Boolean) {
        val host: h0.o_2 = model as c1
        val diagnostics = (host.p as j1_2).B
        j1_2.l(diagnostics)
        val logger: ro = when (level - 1) {
            0 -> diagnostics.L
            1 -> if (primary) {
                diagnostics.D
            } else if (!secondary) {
                diagnostics.E
            } else {
                diagnostics.C
            }
            3 -> diagnostics.M
            4 -> if (primary) {
                diagnostics.H
            } else if (!secondary) {
                diagnostics.I
            } else {
                diagnostics.F
            }
            else -> diagnostics.K
        }
        // One argument is passed before message, and two or three go after it. An empty list or
        // more than three drops the arguments and logs message alone.
        when (domainProvider.size) {
            1 -> logger.f(domainProvider[0], message)
            2 -> logger.g(message, domainProvider[0], domainProvider[1])
            3 -> logger.h(message, domainProvider[0], domainProvider[1], domainProvider[2])
            else -> logger.e(message)
        }
    }

    fun getPlaceholder(id: Int): u0.d_2? {
        return null
    }
    fun getErrorPlaceholder(id: Int): u0.d_2? {
        return null
    }

    override fun s(name: String?, bundle: Bundle?) {
        // Until d() stores a receiver, model is null and s records nothing.
        val em = model as wb.m_2?

        if (em != null) {
            try {
                val breadcrumbQuery =
                    "\$A\$:" + toEventJson(name, bundle!!)
                val controller = em.a
                val timestamp = System.currentTimeMillis() - controller.d
                controller.o.a.a(wb.n_2(controller, timestamp, breadcrumbQuery, 0))
            } catch (e: org.json.JSONException) {
                Log.w(
                    TAG,
                    "Unable to serialize Firebase Analytics event to breadcrumb.",
                    null
                )
            }
        }
    }

    override fun d(e: wb.m_2?) {
        model = e
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(
                TAG, "Registered Firebase Analytics event receiver for breadcrumbs", null
            )
        }
    }

    /**
     * a, L and n all count down the type-9 latch. With a count of one, the first call releases
     * waiters and later calls change nothing.
     */
    override fun a(result: Any?) {
        (model as CountDownLatch).countDown()
    }
    override fun L(e: Exception) {
        (model as CountDownLatch).countDown()
    }
    override fun n() {
        (model as CountDownLatch).countDown()
    }



    /**
     * Clears b and c before pooling the cache in the type-15 deque; the lock serializes offers to
     * that deque.
     */
    @Synchronized
    fun recycle(cache: i6.c_2) {
        cache.b = null
        cache.c = null
       (model as ArrayDeque<Any?>).offer(cache)
    }
    fun onExtra(id: Int, action: Int, bundle: Bundle?): Boolean {
        return false
    }
   /**
    * Type 2 builds from an AssetManager model; every other type casts model to p.j.
    */
   override fun k(loaderFactory: x_2?): r_2 {
        return when (type) {
            2 -> p6.b_2(0, model as AssetManager, this)
            else -> q6.a_2(model as p.j)
        }
    }
    /**
     * Reads ID3 tags back to back, decoding only the first into metadata and adding each tag's
     * size to totalFrameSize. It returns at end of input, when r2.b_2.i gives something other than
     * -1, or after more than searchLimit misses.
     */
    fun readId3Tag(input: r2.l_2, frameDecoder: e2.f_2?, searchLimit: Int): b0_2? {
        val scratch = model as z1.n_2
       var metadata: b0_2? = null
        var totalFrameSize = 0
        while (true) {
            var searchedBytes = 0
            while (true) {
                // position cycles from 0 to 9, and the bytes tested span offsets position to
                // tagHeaderSize minus one in scratch.a. At searchedBytes 13, position is 3 and the
                // new byte lands at offset 12.
                val position = searchedBytes % ID3_TAG_SIZE
                val tagHeaderSize = position + ID3_TAG_SIZE
                // At searchedBytes 10, the nine bytes at offsets 10 to 18 move to 0 to 8, and the
                // new byte is then read into offset 9.
                if (position == 0 && searchedBytes != 0) {
                    // We overread last time. Shift the partial header to the beginning of the
                    // array.
                    System.arraycopy(scratch.a, ID3_TAG_SIZE, scratch.a, 0, ID3_TAG_SIZE - 1)
                }
                val readLength = if (searchedBytes == 0) ID3_TAG_SIZE else 1
                try {
                    input.a(tagHeaderSize - readLength, readLength, scratch.a)
                } catch (ignored: EOFException) {
                    // We reached the end of the media.
                    input.E()
                    input.q(totalFrameSize)
                    return metadata
                }
                scratch.M(position)
                scratch.L(tagHeaderSize)
                if (scratch.a() < 3) {
                    throw IndexOutOfBoundsException(
                        "position=" + scratch.b + ", limit=" + scratch.c
                    )
                }
                val id = scratch.C()
                // b goes back three so tagReadPosition is where the identifier starts, which is
                // the offset the header copy begins at.
                scratch.b = scratch.b - 3

                val tagReadPosition: Int = scratch.b
                if (id == ID3_TAG) {
                    scratch.N(6) // skip the identifier, the version and the flags
                    val tagSize: Int = scratch.y()
                    val requiredSize = ID3_HEADER_SIZE + tagSize
                    // requiredSize is the ten header bytes plus tagSize, so a tagSize of 1000
                    // gives 1010. Only the first tag is copied and decoded, with its body read
                    // into id3TagBuffer after the header; later tags take the else branch.
                    if (metadata == null) {
                        val id3TagBuffer = ByteArray(requiredSize)
                        System.arraycopy(scratch.a, tagReadPosition, id3TagBuffer, 0, ID3_HEADER_SIZE)
                        input.a(ID3_HEADER_SIZE, tagSize, id3TagBuffer)
                        metadata =
                            f3.g_2(frameDecoder).F(requiredSize, id3TagBuffer)
                    } else {
                        input.q(tagSize)
                    }
                    // Every tag found counts toward totalFrameSize, and break restarts the search
                    // with searchedBytes at zero.
                    totalFrameSize += requiredSize
                    break
                }
                // Each -1 is a miss that adds one to searchedBytes. With a searchLimit of 0, the
                // first miss ends the scan.
                if (r2.b_2.i(scratch.i()) == -1) {
                    if (searchedBytes == 0) {
                        scratch.c(20)
                    }
                    if (++searchedBytes <= searchLimit) {
                        continue
                    }
                }
                // Either a frame header was found or we reached the search limit.
                input.E()
                input.q(totalFrameSize)
                return metadata
            }
        }
    }
    override fun h(assets: AssetManager?, assetPath: String?): com.bumptech.glide.load.data.d_2 {
        return com.bumptech.glide.load.data.j(
            assets, assetPath, 0
        )
    }

    override fun setExtras(extras: Bundle?) {
        ra.f_2.l(model as ContentInfo.Builder, extras)
    }

    override fun c(flags: Int) {
        ra.f_2.j(model as ContentInfo.Builder, flags)
    }

    override fun b(clipUri: Uri?) {
        ra.f_2.k(model as ContentInfo.Builder, clipUri)
    }

    override fun build(): t0.f_2 {
        return t0.f_2(p.g3_2((model as ContentInfo.Builder).build()))
    }

    /**
     * An exception from f() resumes model with that failure. Otherwise o_.d chooses g(null) over
     * resuming with o_.g() as a success.
     */
    override fun m(o_: s9.o_2) {
        val exception = o_.f()
        if (exception == null) {
            if (o_.d) {
                (model as li.g_2).g(null)
            } else {
                (model as li.g_2).resumeWith(Result.success(o_.g()))
            }
        } else {
            (model as li.g_2).resumeWith(Result.failure(exception))
        }
    }

    override fun x(menu: o.m_2?) {}
   /**
    * Returns true only after passing item to the view's A listener, and false when there is no
    * listener.
    */
   override fun j(menu: o.m_2?, item: MenuItem?): Boolean {
        val itemSelectedListener: p_2? = (model as BottomNavigationView).A
        if (itemSelectedListener != null) {
            itemSelectedListener.a(item)
            return true
        }
        return false
    }
    /**
     * o must be a Long. The lock keeps concurrent callers off the one shared type-8 buffer.
     * Resetting position to 0 lets putLong write at index 0 each time; without it, the second call
     * would overflow the eight bytes.
     */
    override fun e(bs: ByteArray, o: Any?, digest: MessageDigest) {
        val value: Long = o as Long
        digest.update(bs)
        val buffer = model as ByteBuffer
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            digest.update(buffer.putLong(value).array())
        }
    }

    /**
     * Acts only when prefs.X(now) is true. true is passed to prefs.K.b here and in updateSession,
     * startSession passes false, and updateSession starts a session when prefs.K.a() is true.
     */
    fun checkForegroundSession() {
        val service = model as l3_2
        service.N()
        val host = service.p as j1_2
        val prefs = host.A
        j1_2.j(prefs)
        if (prefs.X(System.currentTimeMillis())) {
            val currentPrefs = host.A
            j1_2.j(currentPrefs)
            currentPrefs.K.b(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // 100 is the foreground importance
            if (info.importance == 100) {
                val logger = host.B
                j1_2.l(logger)
                logger.M.e("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * prefs.O.f receives timeMillis on every call, after the X check and before the prefs.K.a()
     * test.
     */
    fun updateSession(timeMillis: Long) {
        val service = model as l3_2
        service.N()
        service.R()
        val host = service.p as j1_2
        val prefs = host.A
        j1_2.j(prefs)
        if (prefs.X(timeMillis)) {
            j1_2.j(prefs)
            prefs.K.b(true)
            host.q().S()
        }
        j1_2.j(prefs)
        prefs.O.f(timeMillis)
        if (prefs.K.a()) {
            startSession(timeMillis)
        }
    }

    /**
     * Does nothing unless host.f() is true. The session id is timeMillis in whole seconds, so 5250
     * ms gives 5. It goes to events.Y under _sid, to prefs.P and into the _s event, and _ssr is
     * sent only for a non-empty referrer.
     */
    fun startSession(timeMillis: Long) {
        val service = model as l3_2
        service.N()
        val host = service.p as j1_2
        if (host.f()) {
            val prefs = host.A
            j1_2.j(prefs)
            prefs.O.f(timeMillis)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = host.B
            j1_2.l(logger)
            logger.M.f(elapsedRealtime, "Session started, time")
            val sessionId = timeMillis / 1000L
            val events = host.K
            j1_2.k(events)
            events.Y(timeMillis, sessionId, "auto", "_sid")
            j1_2.j(prefs)
            prefs.P.f(sessionId)
            prefs.K.b(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            j1_2.k(events)
            events.V(timeMillis, bundle, "auto", "_s")
            val referrer = prefs.U.j()
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                j1_2.k(events)
                events.V(timeMillis, referrerBundle, "auto", "_ssr")
            }
        }
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        /**
         * ID3_TAG is compared with the value scratch.C() reads at the start of the tested bytes.
         */
        private const val ID3_TAG_SIZE = 10
        private const val ID3_HEADER_SIZE = 10
        private const val ID3_TAG = 4801587

        @JvmStatic
        @Throws(JSONException::class)
        fun toEventJson(breadcrumbName: String?, parameters: Bundle): String {
            val json = JSONObject()
            val params = JSONObject()
            val iter: Iterator<String> = parameters.keySet().iterator()
            while (iter.hasNext()) {
                val key: String = iter.next()
                params.put(key, parameters.get(key))
            }
            json.put("name", breadcrumbName)
            json.put("parameters", params)
            return json.toString()
        }
    }
}
