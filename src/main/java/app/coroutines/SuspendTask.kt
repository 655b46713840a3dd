/*
 * Runs one of several suspend jobs, chosen by an integer variant fixed at construction, with three
 * untyped slots cast back to the types each branch needs. Variant 4 loads PDF pages and text
 * chunks on the IO dispatcher into the reader activity's view model, and resets the reader on
 * failure. Variant 5 walks billing purchases, skips those failing verification, and acknowledges
 * and reports the rest. Every other variant updates a Text2SpeechModel through the repository DAO
 * and posts whether any row changed. The receiver is ignored and the result is always Unit.
 */
package app.coroutines

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.billing.BillingManager
import app.pdfreader.PdfReaderActionRunner
import app.recent.LanguageCallback
import app.ui.util.ViewUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.facebook.shimmer.ShimmerFrameLayout
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.ExistingPurchaseInfo
import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Slots are kept as Any? and cast only inside invoke, so a variant paired with the wrong arguments
 * fails with a ClassCastException at call time rather than at construction.
 */
@Suppress("UNCHECKED_CAST")
class SuspendTask private constructor(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : suspend (Any?) -> Any? {

    /**
     * Takes the variant last, unlike the primary constructor, and keeps all three slots as given.
     */
    constructor(first: Any?, second: Any?, third: Any?, variant: Int) : this(variant, first, second, third)

    /**
     * Leaves the middle slot null, which suits branch 4 because it reads only first and third.
     */
    constructor(first: Any?, third: Any?, variant: Int) : this(variant, first, null, third)

    /**
     * Pins the variant to 5 and puts the list in second and the manager in third, the slots the
     * billing branch reads.
     */
    constructor(purchases: List<*>, billingManager: BillingManager) : this(5, null, purchases, billingManager)

    override suspend fun invoke(receiver: Any?): Any? {
        when (variant) {
            4 -> {
                val activity = first as PDFReaderActivity
                val runner = third as PdfReaderActionRunner
                // Any throw from the background load, including a wrong result type caught by the
                // Pair cast inside the block, becomes a failure result, so exactly one of the two
                // paths below runs.
                val outcome = runCatching {
                    withContext(Dispatchers.IO, BackgroundJob(activity, runner, null, 9)) as Pair<*, *>
                }
                // The pair is split into page and chunk lists, which are stored on the view model
                // before setupPdfPages reads them.
                outcome.onSuccess { (pages, chunks) ->
                    activity.viewModel.pages = pages as List<Nothing>
                    activity.viewModel.chunks = chunks as List<Nothing>
                    activity.setupPdfPages()
                    // The shimmer is hidden only when at least one text chunk came back.
                    if (activity.viewModel.chunks.isNotEmpty()) {
                        ViewUtils.hide(activity.viewBinding.g as ShimmerFrameLayout)
                    }
                }
                // On failure the renderer is closed and dropped and both lists are emptied before
                // setupPdfPages, so the reader is rebuilt from an empty state rather than from
                // stale data.
                if (outcome.exceptionOrNull() != null) {
                    activity.pageRenderer?.close()
                    activity.pageRenderer = null
                    activity.viewModel.pages = emptyList()
                    activity.viewModel.chunks = emptyList()
                    activity.setupPdfPages()
                    Toast.makeText(activity, R.string.failed_to_init, Toast.LENGTH_SHORT).show()
                }
            }

            5 -> {
                val billingManager = third as BillingManager
                // Each purchase is handled on its own; one that fails signature verification is
                // skipped entirely, with no acknowledgement and no callback.
                for (item in second as List<*>) {
                    val purchase = item as Purchase
                    val originalJson = purchase.originalJson
                    val signature = purchase.signature
                    if (!BillingManager.verifyPurchase(billingManager, originalJson, signature)) {
                        continue
                    }
                    val client = billingManager.billingClient
                    val products = purchase.products
                    // Only the first product id decides the product type.
                    if (products.isNotEmpty()) {
                        val productId = products[0]
                        if (BillingManager.productType(productId) == "subs") {
                            val token = purchase.purchaseToken
                                ?: throw IllegalArgumentException("Purchase token must be set")
                            val params = ConsumeParams.newBuilder().setPurchaseToken(token).build()
                            client.consumeAsync(params) { _, _ -> }
                        }
                    }
                    // Pending or already acknowledged purchases stop here, so only newly purchased
                    // ones are acknowledged and reported.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                        val token = purchase.purchaseToken
                            ?: throw IllegalArgumentException("Purchase token must be set")
                        val ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                        // Once acknowledged, the purchase is kept for the already-premium screen.
                        client.acknowledgePurchase(ackParams) { result ->
                            if (result.responseCode == 0) {
                                billingManager.preferences().setExistingPurchaseInfo(
                                    ExistingPurchaseInfo(purchase.orderId ?: "", products[0], purchase.purchaseTime)
                                )
                            }
                        }
                        // Posted right after the acknowledge request is sent, without waiting for
                        // its result, and skipped when no callback is set.
                        billingManager.activity.runOnUiThread { billingManager.callback?.onPurchased(purchase) }
                    }
                }
            }

            else -> {
                val repo = (first as LanguageCallback).text2SpeechModelRepo
                // The DAO reports the changed row count: 1 posts true, 0 posts false. postValue
                // lets this run off the main thread.
                val count = repo.dao.update(second as Text2SpeechModel) as Number
                (third as MutableLiveData<Boolean>).postValue(count.toInt() > 0)
            }
        }
        // No branch returns early, so every call yields Unit.
        return Unit
    }
}
