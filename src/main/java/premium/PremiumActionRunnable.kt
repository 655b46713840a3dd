/*
 * Runs one of four premium-screen actions, chosen by actionId when the runnable is built; it is
 * posted, for example, through runOnUiThread by PremiumClickListener. Action 0 shows the purchase
 * dialog and starts restoring purchases, action 1 starts a product-details query for the selected
 * pack, and action 2 loads all packs into LiveData watched by the activity. Any other id refreshes
 * the success dialog with the purchased SKU. None of the actions waits for its coroutine or
 * billing callback, so run() returns before their results arrive.
 */
package premium

import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.common.collect.ImmutableList
import com.velvirel.text2speech.models.PremiumPackItem
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import app.billing.BillingManager
import app.billing.BillingUpdateHandler
import kotlinx.coroutines.launch

class PremiumActionRunnable(
    val activity: PremiumAppActivity,
    val actionId: Int, // selects the action that run() performs
) : Runnable {
    /**
     * Without an id, the runnable takes the default branch and updates the success dialog.
     */
    constructor(
        activity: PremiumAppActivity,
    ) : this(activity, 3)

    override fun run() {
        when (actionId) {
            0 -> {
                activity.showPurchaseSuccessDialog()
                // The restore runs in the activity's coroutine scope, so it is cancelled together
                // with that scope.
                activity.coroutineScope.launch {
                    activity.restoreInApp()
                }
            }
            1 -> {
                // purchase action
                val item = activity.packItemAdapter.selectedItem
                // With no pack selected, nothing happens, not even the dialog.
                if (item != null) {
                    activity.showPurchaseSuccessDialog()
                    val viewModel = activity.packLoader
                    val productId = item.id
                    // BillingManager maps the product id to its billing product type, which the
                    // query needs along with the id.
                    val productType = BillingManager.productType(productId)
                    val product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                    val params = QueryProductDetailsParams.newBuilder()
                        .setProductList(ImmutableList.of(product))
                        .build()
                    // Results arrive asynchronously in BillingUpdateHandler; this runnable does
                    // not wait for them.
                    viewModel.billingClient.queryProductDetailsAsync(params, BillingUpdateHandler(viewModel))
                }
            }
            2 -> {
                val viewModel = activity.packLoader
                // A new LiveData is made on each run, and postValue is used because the value is
                // set from the view model's coroutine, possibly off the main thread.
                val packsLiveData = MutableLiveData<List<PremiumPackItem>>()
                viewModel.scope.launch {
                    packsLiveData.postValue(viewModel.getAllPacks())
                }
                // LiveData hands the latest value to an observer that becomes active, so attaching
                // after the launch still delivers the packs; the observer is tied to the
                // activity's lifecycle.
                packsLiveData.observe(activity, activity.packsObserver)
            }

            else -> {
                // Skips the update once the activity is finishing or destroyed, so the dialog is
                // not touched on a dead window.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val dialog = activity.purchaseSuccessDialog
                    // This swaps from the progress state to success: the success panel is shown
                    // with the purchased plan, and the progress bar is hidden.
                    val sku = activity.viewModel.getPurchasedSKU() ?: ""
                    dialog.showPurchaseSuccess(sku)
                }
            }
        }
    }
}
