package app.billing

import android.content.Context

/**
 * The app-wide purchase holder (SwitchingProvider branch 2; the file-save dialog gets it as its
 * billing tasks). It holds the application context; the purchase flows run in the screens.
 */
class PurchaseManager(val context: Context)
