package com.velvirel.text2speech.common

/**
 * Decides when an app-open ad may show. No ad service runs here (see stubs/), so none is ever
 * shown; the flags record the screens' wishes (a paywall is open, ads are suppressed).
 */
class AppOpenAdManager {
    var adsSuppressed = false
    var inPaywall = false
}
