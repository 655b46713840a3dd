package com.bumptech.glide

/** The app's text helper (kept under the package its callers import). */
object c_2 {
    /** The engine takes at most 3800 characters at once: the text in 3800-character parts, the last shorter. */
    @JvmStatic
    fun p(text: String): ArrayList<String> = ArrayList(text.chunked(3800))
}
