package com.google.android.gms.internal.ads

import android.content.Context

/**
 * Hand-written holder (app class under an ads-like package) for one engine language fetch: the
 * app preferences (saved voices, default locale), the TextToSpeech made for the fetch, and whether
 * the full language list is wanted (set by the language screen).
 */
class LanguageFetchTask(@JvmField val context: Context, @JvmField val preferences: Any?) {
    @JvmField var textToSpeech: Any? = null
    @JvmField var allLanguages: Boolean = false
}
