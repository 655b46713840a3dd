package com.google.android.gms.internal.ads

import android.view.View

/**
 * Hand-written view holder read by letter fields (app class under an ads-like name). Two layouts:
 * the save-to-gallery progress dialog (file_save_to_gallery_dialog_screen: p = root, x = button
 * panel, y = circularProgressBar, A = done panel, B = done text, C = progress panel, D = progress
 * text, n = showInGalleryButton) and the website audio-config sheet (p = done button, x = header
 * divider, C = pitch reset, D = pitch bar, n = pitch value, y = speed reset, A = speed bar,
 * B = speed value, q = root).
 */
class yw private constructor(@JvmField val p: View) {
    @JvmField var n: Any? = null
    @JvmField var q: Any? = null
    @JvmField var r: Any? = null
    @JvmField var s: Any? = null
    @JvmField var t: Any? = null
    @JvmField var u: Any? = null
    @JvmField var v: Any? = null
    @JvmField var x: Any? = null
    @JvmField var y: Any? = null
    @JvmField var A: Any? = null
    @JvmField var B: Any? = null
    @JvmField var C: Any? = null
    @JvmField var D: Any? = null

    constructor(
        root: View, buttonPanel: Any?, progressBar: Any?, donePanel: Any?, doneText: Any?,
        progressPanel: Any?, progressText: Any?, showInGalleryButton: Any?,
    ) : this(root) {
        x = buttonPanel; y = progressBar; A = donePanel; B = doneText
        C = progressPanel; D = progressText; n = showInGalleryButton
    }

    constructor(
        root: View, doneButton: Any?, headerDivider: Any?, pitchResetButton: Any?, pitchSeekBar: Any?,
        pitchValueText: Any?, speedResetButton: Any?, speedSeekBar: Any?, speedValueText: Any?,
    ) : this(doneButton as View) {
        q = root; x = headerDivider; C = pitchResetButton; D = pitchSeekBar; n = pitchValueText
        y = speedResetButton; A = speedSeekBar; B = speedValueText
    }
}
