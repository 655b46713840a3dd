package com.bumptech.glide

import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's own file, date and flag helpers (kept under the package its callers import). */
object d_2 {

    /** MediaStore relative path of the saved audiobooks: "Music/Text To Speech/Audio Books/". */
    @JvmStatic
    fun i(): String = Environment.DIRECTORY_MUSIC + File.separator + "Text To Speech" + File.separator + "Audio Books" + File.separator

    /** The same folder on storage before API 29, created when missing; null when it cannot be. */
    @JvmStatic
    fun j(): File? {
        val dir = File(Environment.getExternalStorageDirectory().path + File.separator + "Text To Speech" + File.separator + "Audio Books" + File.separator)
        return if (dir.exists() || dir.mkdirs()) dir else null
    }

    /** A time in milliseconds as the lists show it, e.g. "16 Dec 2026, 03:34 AM". */
    @JvmStatic
    fun k(time: Long): String = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(time))

    /** The flag emoji of a locale's country, or "" when it has none. */
    @JvmStatic
    fun p(locale: Locale?): String {
        val country = locale?.country ?: return ""
        if (country.length != 2 || !country.all { it in 'A'..'Z' }) return ""
        return country.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
    }
}
