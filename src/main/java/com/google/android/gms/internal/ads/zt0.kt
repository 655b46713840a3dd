package com.google.android.gms.internal.ads

import android.view.View

/**
 * Hand-written view holder read by letter fields (app class under an ads-like name): the
 * audio-controller include (13 views, a = the card) or the whole PDF reader layout (root, then
 * a = audioConfigButton ... m = txtPageIndicator).
 */
class zt0(
    @JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?,
    @JvmField val e: Any?, @JvmField val f: Any?, @JvmField val g: Any?, @JvmField val h: Any?,
    @JvmField val i: Any?, @JvmField val j: Any?, @JvmField val k: Any?, @JvmField val l: Any?,
    @JvmField val m: Any?,
) {
    @JvmField var root: View? = null

    constructor(
        root: View, a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, g: Any?, h: Any?, i: Any?,
        j: Any?, k: Any?, l: Any?, m: Any?,
    ) : this(a, b, c, d, e, f, g, h, i, j, k, l, m) {
        this.root = root
    }
}
