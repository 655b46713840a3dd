package androidx.lifecycle

import android.view.View

/**
 * Hand-written view holder read by letter fields (app class under a library-like name), one per
 * layout kind: 25 = the home screen's quick-tools include (p = root, x = cardCreateAudiobook,
 * y = cardReadPDFFile, A = cardReadTXTFile, B = cardReadWebsite); 23 = the app theme dialog
 * (p = root, q = appThemeDark, r = appThemeLight, y = appThemeOptions, s = appThemeSystemDefault,
 * t = divider).
 */
class z0_2 private constructor(@JvmField val p: View, @JvmField val kind: Int) {
    @JvmField var q: Any? = null
    @JvmField var r: Any? = null
    @JvmField var s: Any? = null
    @JvmField var t: Any? = null
    @JvmField var x: Any? = null
    @JvmField var y: Any? = null
    @JvmField var A: Any? = null
    @JvmField var B: Any? = null

    constructor(root: View, v1: Any?, v2: Any?, v3: Any?, v4: Any?, kind: Int) : this(root, kind) {
        x = v1; y = v2; A = v3; B = v4
    }

    constructor(root: View, v1: Any?, v2: Any?, v3: Any?, v4: Any?, v5: Any?, kind: Int) : this(root, kind) {
        q = v1; r = v2; y = v3; s = v4; t = v5
    }
}
