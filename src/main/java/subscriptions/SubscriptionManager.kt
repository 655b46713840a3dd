package subscriptions

import app.billing.BillingManager
import app.shared.TypedHolder
import app.ui.home.HomeActivityCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.velvirel.text2speech.ui.home.HomeActivity

/**
 * The home screen's purchase check: once billing is connected, the user's purchases that pass
 * BillingManager's signature check are handed to the home purchase callback and handler (premium
 * flag, SKU, stored purchase info).
 */
class SubscriptionManager(activity: HomeActivity) {
    private val purchaseHandler = TypedHolder(1, activity)

    private val purchasesCallback = HomeActivityCallback(activity, 1)

    private val client: BillingClient = BillingClient.newBuilder(activity)
        .setListener { result, purchases -> if (result.responseCode == BillingClient.BillingResponseCode.OK) onPurchases(purchases) }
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

    /**
     * Asks Play for the account's subscriptions, then its one-time purchases (the lifetime pack):
     * the home purchase callback gets every verified purchased one (none clears premium and the
     * stored purchase info), and each is handed to the purchase handler (premium flag and SKU).
     */
    fun refreshSubscriptions() {
        query(BillingClient.ProductType.SUBS) { subs ->
            query(BillingClient.ProductType.INAPP) { inApp ->
                val purchased = (subs + inApp).filter(::isPaid)
                purchasesCallback.invoke(purchased)
                onPurchases(purchased)
            }
        }
    }

    private fun query(productType: String, onResult: (List<Purchase>) -> Unit) {
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        client.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) onResult(purchases)
        }
    }

    private fun onPurchases(purchases: List<Purchase>?) {
        purchases?.filter(::isPaid)?.forEach { purchaseHandler.handlePurchase(it) }
    }

    private fun isPaid(purchase: Purchase): Boolean = purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
        BillingManager.verifyPurchase(null, purchase.originalJson, purchase.signature)
}
