package com.google.android.gms.internal.ads

import android.widget.FrameLayout

/**
 * Hand-written view holder read by letter fields (app class under an ads-like name): the home
 * screen's input include. a = root, b = clear_button, c = input_text_field, d = language_button,
 * e = languageCountry, f = languageCountryImage, g = language_divider, h = languageTitle,
 * i = pasteButton, j = saveButton, k = speakFab.
 */
class z8_2(
    @JvmField val a: FrameLayout, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?,
    @JvmField val e: Any?, @JvmField val f: Any?, @JvmField val g: Any?, @JvmField val h: Any?,
    @JvmField val i: Any?, @JvmField val j: Any?, @JvmField val k: Any?,
)
