package subscriptions

import app.shared.TypedHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.velvirel.text2speech.ui.home.HomeActivity

/**
 * The home screen's Play subscriptions: once billing is connected, the user's purchased
 * subscriptions are handed to the home purchase handler (premium flag and SKU).
 */
class SubscriptionManager(activity: HomeActivity) {
    private val purchaseHandler = TypedHolder(1, activity)

    private val client: BillingClient = BillingClient.newBuilder(activity)
        .setListener { result, purchases -> onPurchases(result, purchases) }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    val connection = Connection()

    inner class Connection {
        /** Runs onReady once the billing service is connected. */
        fun observe(onReady: () -> Unit) {
            if (client.isReady) {
                onReady()
                return
            }
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) onReady()
                }

                override fun onBillingServiceDisconnected() {}
            })
        }
    }

    fun refreshSubscriptions() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        client.queryPurchasesAsync(params) { result, purchases -> onPurchases(result, purchases) }
    }

    private fun onPurchases(result: BillingResult, purchases: List<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            ?.forEach { purchaseHandler.handlePurchase(it) }
    }
}
