package premium

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.common.collect.ImmutableList
import com.velvirel.text2speech.models.PremiumPackItem
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import helpers.BillingViewModel
import helpers.ProductDetailsHandler
import kotlinx.coroutines.launch

/**
 * This runnable is posted to the UI thread, and actionId picks the branch. Ids other than 0 to 2,
 * including the default 3, switch the success dialog into its finished state.
 */
class PremiumActionRunnable(
    val activity: PremiumAppActivity,
    val actionId: Int, // selects the action that run() performs
) : Runnable {
    /**
     * The default id 3 lands in the else branch.
     */
    constructor(
        activity: PremiumAppActivity,
    ) : this(activity, 3)

    override fun run() {
        when (actionId) {
            0 -> {
                activity.showPurchaseSuccessDialog()
                activity.showPurchaseProgress()
                activity.coroutineScope.launch {
                    activity.restoreInApp()
                }
            }
            1 -> {
                // purchase action
                val item = activity.packItemAdapterLazy.value.findSelectedItem()
                // With no selected pack nothing happens: no progress is shown and no query is
                // sent.
                if (item != null) {
                    activity.showPurchaseProgress()
                    val viewModel = activity.billingViewModelLazy.value
                    val productId = item.id
                    // The product type is derived from the same id that goes into the query, so
                    // the two always match.
                    val productType = BillingViewModel.productTypeOf(productId)
                    val product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                    val params = QueryProductDetailsParams.newBuilder()
                        .setProductList(ImmutableList.of(product))
                        .build()
                    // Results arrive asynchronously in ProductDetailsHandler; this runnable does
                    // not wait for them.
                    viewModel.billingClient.queryProductDetailsAsync(params, ProductDetailsHandler(viewModel))
                }
            }
            2 -> {
                val viewModel = activity.billingViewModelLazy.value
                // A fresh LiveData is made per run. postValue hands the list from the view model's
                // scope back to the main thread, and the observer is bound to the activity
                // lifecycle.
                val packsLiveData = MutableLiveData<List<PremiumPackItem>>()
                viewModel.coroutineScope.launch {
                    packsLiveData.postValue(viewModel.getAllPacks())
                }
                packsLiveData.observe(activity, activity.packsObserver)
            }

            else -> {
                // Skipping a finishing or destroyed activity keeps the lazy dialog from being
                // created or touched on it.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val dialog = activity.purchaseSuccessDialogLazy.value
                    val viewBindings = dialog.viewBindings
                    val successTextWrapper = viewBindings.successTextWrapper
                    // This swaps from the unlocking state to success: the success text is shown,
                    // and the unlocking text and progress bar are hidden.
                    successTextWrapper.container.visibility = View.VISIBLE
                    viewBindings.unlockingTextWrapper.container.visibility = View.GONE
                    viewBindings.unlockProgressBar.visibility = View.GONE

                    successTextWrapper.purchaseSuccessDialog.setOnClickListener(
                        PurchaseClickListener(dialog, 2)
                    )
                    successTextWrapper.purchaseContinueButton.setOnClickListener(
                        PurchaseClickListener(dialog, 3)
                    )
                }
            }
        }
    }
}
