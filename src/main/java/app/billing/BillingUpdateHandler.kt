/*
 * Turns a product-details query result into a purchase flow, and routes purchase updates back into
 * the billing manager. onProductDetailsResponse takes the first returned product and builds one
 * ProductDetailsParams with a matching offer token. It then launches the billing flow on
 * manager.activity through manager.billingClient. onPurchasesUpdated later receives the outcome: a
 * successful purchase list is processed in a coroutine on manager.scope, and any other response
 * code is reported to manager.callback.
 */
package app.billing

import android.text.TextUtils
import app.coroutines.SuspendTask
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsResult
import kotlinx.coroutines.launch
import java.util.ArrayList

class BillingUpdateHandler(val manager: BillingManager) : ProductDetailsResponseListener, PurchasesUpdatedListener {
    override fun onProductDetailsResponse(queryResult: BillingResult, productDetailsResult: QueryProductDetailsResult) {
        val list = productDetailsResult.productDetailsList
        val billingResult = queryResult
        // Only response code 0 with at least one product continues; otherwise nothing is launched
        // and no callback is made.
        if (billingResult.responseCode != 0 || list.isEmpty()) return


        val detailsParams = ArrayList<ProductDetailsParams>().apply {
            // Only the first product is used; any further entries in the list are ignored.
            val productDetails = list[0] as ProductDetails
            val id = productDetails.productId
            val subscriptionOfferDetails = productDetails.subscriptionOfferDetails

            val builder = ProductDetailsParams.newBuilder().apply {
                setProductDetails(productDetails)
                // When the product has one-time offer details with a token, that token is set
                // first; the subscription branch below can replace it.
                val oneTimeOfferDetails = productDetails.oneTimePurchaseOfferDetails
                if (oneTimeOfferDetails != null) {
                    oneTimeOfferDetails.offerToken?.let { offerToken ->
                        setOfferToken(offerToken)
                    }
                }

                // For the three listed subscription ids, the token of the first subscription offer
                // replaces any token set above.
                if (id == "com.velvirel.speakit_premium_monthly"
                    || id == "com.velvirel.speakit_premium_half_yearly"
                    || id == "com.velvirel.speakit_premium_yearly") {
                    val offerToken = subscriptionOfferDetails?.get(0)?.let {
                        it.offerToken
                    } ?: "N/A"
                    // An empty token from the first offer makes require throw
                    // IllegalArgumentException, so the flow is never launched.
                    require(!TextUtils.isEmpty(offerToken)) { "offerToken can not be empty" }
                    setOfferToken(offerToken)
                }
            }

            // Subscriptions cannot be bought without an offer token; build() checks it.
            add(builder.build())
        }
        val params = detailsParams
        // The list handed to the flow builder is a copy. The emptiness check passes because the
        // block above adds exactly one entry unless build() throws.
        val paramsCopy = ArrayList<ProductDetailsParams>(params)
        require(!paramsCopy.isEmpty()) { "Details of the products must be provided." }
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsCopy).build()

        // The result of the flow arrives asynchronously through a PurchasesUpdatedListener, which
        // is onPurchasesUpdated when this handler is the one registered with the client.
        manager.billingClient.launchBillingFlow(manager.activity, flowParams)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        val billingManager = manager

        val callback = billingManager.callback
        val responseCode = billingResult.responseCode
        // Code 0 with a non-null list runs SuspendTask on the manager's scope, passing the
        // launched coroutine's scope to invoke. Code 0 with a null list falls through to the final
        // branch and reports 0 as an error.
        if (responseCode == 0 && list != null) {
            billingManager.scope.launch { SuspendTask(list, billingManager).invoke(this) }
        } else if (responseCode == 1) {
            callback?.onPurchaseError(responseCode)
        } else {
            callback?.onPurchaseError(responseCode)
        }
    }
}
