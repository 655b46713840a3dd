package app.billing

import android.text.TextUtils
import app.concurrent.ExecutorSupport
import app.coroutines.SuspendTask
import app.helpers.FileSaveUiHelper
import app.playbilling.BillingFlowParams
import app.playbilling.BillingResult
import app.playbilling.ProductDetails
import app.playbilling.ProductDetailsParams
import app.playbilling.ProductDetailsResponseListener
import app.playbilling.ProductParamsCheck
import app.playbilling.PurchasesUpdatedListener
import app.subscription.UpdateParams
import com.google.android.gms.internal.play_billing.c0_2
import java.util.ArrayList

/**
 * Launches the purchase flow for the product in a details reply, and routes purchase updates
 * either to background processing or to the error callback.
 */
class BillingUpdateHandler(val manager: BillingManager) : ProductDetailsResponseListener, PurchasesUpdatedListener {
    override fun onProductDetailsResponse(queryResult: BillingResult, list: ArrayList<*>) {
        val billingResult = queryResult
        // A purchase flow starts only for response code 0 with at least one product; otherwise the
        // reply is dropped without notifying the callback.
        if (billingResult.responseCode != 0 || list.isEmpty()) return


        val detailsParams = ArrayList<ProductDetailsParams>().apply {
            // Only the first product is used; any further entries in the list are ignored.
            val productDetails = list[0] as ProductDetails
            val id = productDetails.productId
            val subscriptionOfferDetails = productDetails.subscriptionOfferDetails

            val builder = FileSaveUiHelper(13, false).apply {
                this.productDetails = productDetails
                val oneTimeOfferDetails = productDetails.oneTimePurchaseOfferDetails()
                if (oneTimeOfferDetails != null) {
                    oneTimeOfferDetails.offerToken?.let { offerToken ->
                        sku = offerToken
                    }
                }

                // For these three ids, the token of the first subscription offer replaces any
                // one-time offer token set above.
                if (id == "com.velvirel.speakit_premium_monthly"
                    || id == "com.velvirel.speakit_premium_half_yearly"
                    || id == "com.velvirel.speakit_premium_yearly") {
                    val offerToken = subscriptionOfferDetails?.get(0)?.let {
                        it.offerToken
                    } ?: "N/A"
                    // An empty token is rejected here with IllegalArgumentException before the
                    // flow is built.
                    require(!TextUtils.isEmpty(offerToken)) { "offerToken can not be empty" }
                    sku = offerToken
                }
            }

            // Subscriptions cannot be bought without an offer token
            if ((builder.productDetails as ProductDetails).subscriptionOfferDetails != null && builder.sku == null) {
                throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
            }

            add(ProductDetailsParams(builder))
        }
        val params = detailsParams
        val paramsCopy = ArrayList<ProductDetailsParams>(params)
        // The block above either adds exactly one entry or throws, so the list holds one entry
        // when it gets here.
        require(!paramsCopy.isEmpty()) { "Details of the products must be provided." }
        paramsCopy.forEach(ProductParamsCheck())
        val flowParams = BillingFlowParams()
        // True only when the first product's JSON has a non-empty packageName field.
        flowParams.hasPackageName = !paramsCopy.isEmpty() && !((paramsCopy[0]) as ProductDetailsParams).productDetails.json.optString("packageName").isEmpty()
        val flag = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)
        val flag2 = !TextUtils.isEmpty(null)
        require(!flag || !flag2) { "Please provide Old SKU purchase information(token/id) or original external transaction id, not both." }
        flowParams.subscriptionUpdateParams = UpdateParams(14)
        flowParams.detailsList = ArrayList()
        flowParams.productParamsList = c0_2.k(paramsCopy)

        manager.billingClient.launchBillingFlow(manager.context, flowParams)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<*>?) {
        val billingManager = manager

        val callback = billingManager.callback
        val responseCode = billingResult.responseCode
        // A code of 0 with a null list falls through to the error callback with code 0.
        if (responseCode == 0 && list != null) {
            ExecutorSupport.launch(billingManager.scope, null, SuspendTask(list, billingManager, null), 3)
        } else if (responseCode == 1) {
            // Every non-success code reaches onPurchaseError with the raw code; nothing is
            // reported when no callback is set.
            callback?.onPurchaseError(responseCode)
        } else {
            callback?.onPurchaseError(responseCode)
        }
    }
}
