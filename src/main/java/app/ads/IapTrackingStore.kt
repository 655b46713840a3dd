/*
 * Holds an editor on the private iap_track preferences, which AdStrategyTracker also reads.
 */
package app.ads

import android.content.Context

class IapTrackingStore(context: Context) {
    val editor = context.getSharedPreferences("iap_track", Context.MODE_PRIVATE).edit()
}
