package app.common

import android.app.Activity
import app.billing.BillingManager
import app.billing.IapBillingTasks
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * The home screen's billing tasks (kind 21, built by InjectedBaseFragment): purchases that come
 * back are handed to BillingManager, which verifies and acknowledges them. [handler] is the
 * in-app purchase tracking store of the app.
 */
class TaskHolder(val kind: Int, val flag: Boolean) : IapBillingTasks {
    var host: Activity? = null
    var handler: Any? = null

    override val activity: Activity
        get() = host!!

    override var billingClient: BillingClient? = null

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases.isNullOrEmpty()) return
        val manager = BillingManager(activity)
        purchases.forEach { manager.handlePurchase(it) }
    }
}
