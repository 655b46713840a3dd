/*
 * Collects valid purchases in two chained queries, first with kind 0 and then with kind 1, and
 * publishes the combined result. For each purchase whose original JSON and signature pass
 * BillingManager.isValidPurchase, it appends the purchase to the shared purchases list, marks
 * premium in preferences and calls handlePurchase. Kind 0 then issues an in-app query. The
 * callback for that query reuses the same list and liveData, and only that later callback posts
 * the accumulated list.
 */
package app.billing

import androidx.lifecycle.MutableLiveData as d0_2
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.Purchase

class PurchaseQueryCallback(
    val manager: BillingManager,
    val purchases: ArrayList<Purchase>,
    val liveData: d0_2<List<Purchase>>?,
    val kind: Int
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, list: List<Purchase>) {
        when (kind) {
            0 -> {
                val billingManager = manager
                val addedPurchases = purchases

                for (purchase2 in list) {
                    val purchase = purchase2 as Purchase
                    val originalJson = purchase.originalJson
                    val signature = purchase.signature

                    // Purchases that fail validation are skipped without notice. Each valid one
                    // sets premium to true, and nothing here sets it back to false, so one valid
                    // purchase in either query leaves the flag on.
                    if (BillingManager.isValidPurchase(billingManager, originalJson, signature)) {
                        addedPurchases.add(purchase)
                        billingManager.preferences().setPremium(true)
                        billingManager.handlePurchase(purchase)
                    }
                }

                // Subscriptions are done; query one-time in-app purchases next
                val inAppListener =
                    PurchaseQueryCallback(billingManager, addedPurchases, liveData, 1)
                val params =
                    QueryPurchasesParams.newBuilder().apply {
                    setProductType("inapp")
                }.build()

                // This path returns right after issuing the query and does not post liveData.
                // Observers therefore only receive the combined list from the kind-1 callback.
                billingManager.billingClient.queryPurchasesAsync(params, inAppListener)
                return
            }
            else -> {
                val addedPurchases = purchases

                for (purchase2 in list) {
                    val purchase = purchase2 as Purchase
                    val id = purchase.originalJson
                    val pid = purchase.signature
                    val billingManager = manager

                    if (BillingManager.isValidPurchase(billingManager, id, pid)) {
                        addedPurchases.add(purchase)
                        billingManager.preferences().setPremium(true)
                        billingManager.handlePurchase(purchase)
                    }
                }

                // liveData must be non-null here or !! throws NullPointerException.
                // LiveData.postValue hands the value to the main thread, so it can be called from
                // the billing callback's thread. The posted list is the same list object that both
                // steps appended to.
                liveData!!.postValue(addedPurchases)
                return
            }
        }
    }
}
