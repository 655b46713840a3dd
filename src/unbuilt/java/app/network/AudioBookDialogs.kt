/*
 * Saves a Bundle to SharedPreferences as JSON under one key and restores it, caching the result in
 * memory. The (service, key) constructor puts the key in owner, an empty default Bundle in holder
 * and the service in source, and current holds the cache. loadBundle parses the stored text once,
 * falls back to the default and returns a copy, while saveBundle writes the text and replaces the
 * cache. Each entry is a JSON object with "n" for the name, "t" for a type code and "v" for the
 * value as text.
 */
package app.network

import a9.z_2

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.lifecycle.s0_2

import app.tasks.MultiModeAdapter

import com.bumptech.glide.d_2
import com.google.android.gms.internal.measurement.j8_2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.PremiumPackItem
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

import app.billing.PurchaseSettings
import app.settings.AppPreferences
import app.tts.background.PlaybackListener
import app.ui.clipboard.DialogActionListener
import app.ui.clipboard.DialogCancelListener
import app.ui.clipboard.DialogDismissListener
import app.ui.clipboard.PdfWarningConfirmListener
import app.ui.clipboard.SimpleDismissListener
import app.ui.binding.ActivityAudioBookBinding

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.measurement.c0_2
import app.measurement.j1_2
import app.measurement.y0_2

import java.security.PrivateKey
import java.util.Arrays
import java.util.HashMap
import java.util.Timer

class AudioBookDialogs {

    /**
     * Fills the slots with empty collections: ArrayMaps in owner and source, a SparseArray in
     * holder and a LongSparseArray in current.
     */
    constructor() {
        owner = ArrayMap<Any, Any>(0)
        holder = SparseArray<Any>()
        current = LongSparseArray<Any>()
        source = ArrayMap<Any, Any>(0)
    }

    /**
     * Keeps the key in owner, puts the same object returned by vj.c_2() in both holder and
     * current, and puts an empty HashMap in source.
     */
    constructor(privateKey: PrivateKey) {
        holder = vj.c_2()
        current = holder
        source = HashMap<Any, Any>()
        vj.a_2.a
        owner = privateKey
    }

    /**
     * The key is passed to z_2.e before it is stored, and holder starts as the empty Bundle used
     * when nothing can be restored.
     */
    constructor(service: y0_2, key: String) {
        source = service
        z_2.e(key)
        owner = key
        holder = Bundle()
    }

    fun loadBundle(): Bundle {
        val service = source as y0_2
        // Preferences are read only while the cache is null, so later calls return the cached
        // bundle without parsing again.
        if (current as Bundle? == null) {
            val key = owner as String
            val preferences = service.R()
            val host = service.p as j1_2
            val stored = preferences.getString(key, null)
            // A missing key skips parsing and goes straight to the default bundle.
            if (stored != null) {
                try {
                    val bundle = Bundle()
                    val array = JSONArray(stored)
                    for (index in 0 until array.length()) {
                        // Each entry has its own try, so one bad entry is dropped and the others
                        // are kept. For example, entries a (type "l", value "5") and b (type "l",
                        // value "x") restore only a=5, because parsing "x" throws
                        // NumberFormatException.
                        try {
                            val entry = array.getJSONObject(index)
                            val name = entry.getString("n")
                            val type = entry.getString("t")
                            when (type) {
                                "d" -> bundle.putDouble(name, java.lang.Double.parseDouble(entry.getString("v")))
                                "l" -> bundle.putLong(name, java.lang.Long.parseLong(entry.getString("v")))
                                "s" -> bundle.putString(name, entry.getString("v"))
                                "ia" -> {
                                    j8_2.a()
                                    // Array entries are restored only when host.y.X(null, c0_2.R0)
                                    // returns true; otherwise they are skipped without a log. The
                                    // text "[1, 2]" that saveBundle writes is a valid JSON array
                                    // and reads back as 1 and 2.
                                    if (host.y.X(null, c0_2.R0)) {
                                        val values = JSONArray(entry.getString("v"))
                                        val length = values.length()
                                        val ints = IntArray(length)
                                        for (position in 0 until length) {
                                            // optInt gives 0 for an element that is not a number,
                                            // so the array keeps its length.
                                            ints[position] = values.optInt(position)
                                        }
                                        bundle.putIntArray(name, ints)
                                    }
                                }
                                "la" -> {
                                    j8_2.a()
                                    if (host.y.X(null, c0_2.R0)) {
                                        val values = JSONArray(entry.getString("v"))
                                        val length = values.length()
                                        val longs = LongArray(length)
                                        for (position in 0 until length) {
                                            longs[position] = values.optLong(position)
                                        }
                                        bundle.putLongArray(name, longs)
                                    }
                                }
                                else -> {
                                    val logger = host.B
                                    j1_2.l(logger)
                                    // Unknown type codes are logged and the entry is skipped.
                                    logger.C.f(type, "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (ex: JSONException) {
                            val logger = host.B
                            j1_2.l(logger)
                            logger.C.e("Error reading value from SharedPreferences. Value dropped")
                        } catch (ex: NumberFormatException) {
                            val logger = host.B
                            j1_2.l(logger)
                            logger.C.e("Error reading value from SharedPreferences. Value dropped")
                        }
                    }
                    // The cache is set only when the stored text parsed as an array; if the outer
                    // parse fails, current stays null and the default below is used.
                    current = bundle
                } catch (ex: JSONException) {
                    val logger = host.B
                    j1_2.l(logger)
                    logger.C.e("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            // Fall back to the default bundle when nothing could be restored
            if (current as Bundle? == null) {
                // The default bundle object itself becomes the cache, which is why the return
                // below hands out a copy.
                current = holder as Bundle?
            }
        }
        val bundle = current as Bundle?
        z_2.h(bundle)
        // Returns a copy so callers' changes never reach the cache.
        return Bundle(bundle!!)
    }

    fun saveBundle(bundle: Bundle?) {
        val key = owner as String
        val service = source as y0_2
        // Works on a copy, so a null argument saves an empty bundle and later changes by the
        // caller don't alter what is stored.
        val copy: Bundle = if (bundle == null) Bundle() else Bundle(bundle)
        val preferences = service.R()
        val host = service.p as j1_2
        val editor = preferences.edit()
        // An empty bundle removes the key instead of writing "[]".
        if (copy.size() == 0) {
            editor.remove(key)
        } else {
            val array = JSONArray()
            for (name in copy.keySet()) {
                val value = copy.get(name)
                // Null values are skipped without an entry or a log.
                if (value != null) {
                    try {
                        val entry = JSONObject()
                        entry.put("n", name)
                        j8_2.a()
                        // When this check passes, int and long arrays are written as well;
                        // otherwise only String, Long and Double values are stored.
                        if (host.y.X(null, c0_2.R0)) {
                            if (value is String) {
                                entry.put("v", value.toString())
                                entry.put("t", "s")
                            } else if (value is Long) {
                                entry.put("v", value.toString())
                                entry.put("t", "l")
                            } else if (value is IntArray) {
                                entry.put("v", Arrays.toString(value))
                                entry.put("t", "ia")
                            } else if (value is LongArray) {
                                entry.put("v", Arrays.toString(value))
                                entry.put("t", "la")
                            } else {
                                // Any other type, such as an Integer, is logged and skipped by
                                // continue before array.put, so the partly filled entry is
                                // discarded.
                                if (value !is Double) {
                                    val logger = host.B
                                    j1_2.l(logger)
                                    logger.C.f(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                                    continue
                                }
                                entry.put("v", value.toString())
                                entry.put("t", "d")
                            }
                        } else {
                            // The value text is written before the type is known; an unsupported
                            // value still never reaches the array, because continue skips
                            // array.put.
                            entry.put("v", value.toString())
                            if (value is String) {
                                entry.put("t", "s")
                            } else if (value is Long) {
                                entry.put("t", "l")
                            } else {
                                if (value !is Double) {
                                    val logger = host.B
                                    j1_2.l(logger)
                                    logger.C.f(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                                    continue
                                }
                                entry.put("t", "d")
                            }
                        }
                        array.put(entry)
                    } catch (ex: JSONException) {
                        // A JSON failure drops only this key, and the loop goes on with the rest.
                        val logger = host.B
                        j1_2.l(logger)
                        logger.C.f(ex, "Cannot serialize bundle value to SharedPreferences")
                    }
                }
            }
            editor.putString(key, array.toString())
        }
        // apply writes in the background, so the stored text may lag briefly.
        editor.apply()
        // The cache becomes the copy just written, so the next loadBundle returns it without
        // reading preferences.
        current = copy
    }
}
