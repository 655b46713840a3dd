package com.bumptech.glide

/** The app's date-part formatter (kept under the package its callers import). */
object e_2 {
    /** Two digits for a day, hour, minute or second: 7 gives "07", 12 gives "12". */
    @JvmStatic
    fun a(value: Int): String = if (value < 10) "0$value" else value.toString()
}
