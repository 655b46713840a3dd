package listeners

import android.app.Activity

/**
 * The screen an ad callback belongs to (kind 6: the audio book screen), kept on the screen's
 * AdsHelper for when an ad closes.
 */
class UiContextHolder(val kind: Int, val activity: Activity)
