/*
 * Fixed values: playback start modes and English day, month and AM/PM names in calendar order.
 */
package com.velvirel.text2speech.constants

object Constants {
    /**
     * Playback start modes: 0 plays from the start, 1 resumes at the current position.
     */
    const val PLAY_FROM_STARTING = 0
    const val PLAY_FROM_CURRENT_POS = 1

    /** The app's own package, the store page that "rate us" opens. */
    const val TEXT_2_SPEECH = "com.velvirel.text2speech"

    @JvmField
    val DAYS_OF_WEEK = arrayOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

    @JvmField
    val FULL_MONTHS = arrayOf(
        "January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"
    )

    @JvmField
    val AM_PM = arrayOf("AM", "PM")
}
