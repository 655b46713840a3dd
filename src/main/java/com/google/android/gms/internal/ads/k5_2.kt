package com.google.android.gms.internal.ads

import android.content.Context

/**
 * Hand-written holder (app class under an ads-like name) for one engine language fetch:
 * p = context, x = the app preferences (saved voices, default locale), y = the TextToSpeech made
 * for the fetch, n = whether the full language list is wanted (set by the language screen).
 */
class k5_2(@JvmField val p: Context, @JvmField val x: Any?) {
    @JvmField var y: Any? = null
    @JvmField var n: Boolean = false
}
