package app.billing

import com.android.billingclient.api.Purchase

/**
 * Receives the results of the Play purchase flow that BillingManager runs. Every method has an
 * empty default, so a holder overrides only what its screen shows.
 */
interface BillingCallback {
    fun onPurchaseAction(code: Int) {}

    fun onPurchaseCancel() {}

    fun onPurchaseSuccess(purchase: Purchase) {}

    fun handlePurchase(purchase: Purchase) {}

    /** An acknowledged purchase is a successful one. */
    fun onPurchased(purchase: Purchase) = onPurchaseSuccess(purchase)

    /** A flow that ended without a purchase (cancelled, unavailable or failed). */
    fun onPurchaseError(code: Int) = onPurchaseCancel()
}
