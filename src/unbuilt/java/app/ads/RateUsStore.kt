/*
 * Exposes the private rateus_popup preferences and one editor created at construction.
 */
package app.ads

import android.content.Context

class RateUsStore(context: Context) {
    val prefs = context.getSharedPreferences("rateus_popup", Context.MODE_PRIVATE)
    val editor = prefs.edit()
}
