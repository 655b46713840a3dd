package com.velvirel.text2speech.constants

/** Process-wide app state: whether the rate-us popup was already shown in this run. */
object AppMetadata {
    @JvmField
    var RATE_US_POPUP_SHOWN = false
}
