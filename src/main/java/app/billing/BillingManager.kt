/*
 * Ties one activity to a Play Billing client. getAllPacks first awaits connect(), then queries
 * subscription and one-time product details through queryDetails, and turns each priced product
 * into a PremiumPackItem. The client reports purchase updates to updateHandler. handlePurchase
 * runs its work on scope, which starts on the main thread and keeps sibling jobs alive when one
 * fails. The companion's product-id helpers and verifyPurchase need no connection.
 */
package app.billing

import android.app.Activity
import android.util.Base64
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.velvirel.text2speech.constants.IAPType
import com.velvirel.text2speech.models.PremiumPackItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.PremiumCache
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import kotlin.coroutines.resume

/**
 * The premium screen's link to Google Play Billing: loads the premium packs, launches the purchase
 * flow and verifies, acknowledges and restores purchases. Without a Play Store (as here) the
 * client never connects, no pack loads and the user stays unpaid.
 */
class BillingManager(val activity: Activity) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and Dispatchers.Main
     * starts every launched block on the UI thread.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var callback: BillingCallback? = null

    val updateHandler = BillingUpdateHandler(this)

    /**
     * The listener and pending-purchase support must be set before build(). Fields initialize in
     * order, so updateHandler already exists here.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(updateHandler)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    private val cache = PremiumCache(activity)

    fun preferences(): PremiumCache = cache

    /** True once the client is connected; false when the store cannot be reached. */
    suspend fun connect(): Boolean {
        // An already connected client is reused, so repeated getAllPacks calls do not reconnect.
        if (billingClient.isReady) return true
        // Suspends until either callback fires. The isActive checks stop a later callback, such as
        // a disconnect after setup, from resuming the continuation twice, which would throw.
        return suspendCancellableCoroutine { continuation ->
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // Code 0 is BillingResponseCode.OK; any other code resolves to false.
                    if (continuation.isActive) continuation.resume(result.responseCode == 0)
                }

                override fun onBillingServiceDisconnected() {
                    if (continuation.isActive) continuation.resume(false)
                }
            })
        }
    }

    /** The premium packs as the store prices them; empty when the store answers nothing. */
    suspend fun getAllPacks(): List<PremiumPackItem> {
        // When the client does not connect, no query is sent.
        if (!connect()) return emptyList()
        val details = ArrayList<ProductDetails>()
        details.addAll(queryDetails(SUBSCRIPTIONS, BillingClient.ProductType.SUBS))
        details.addAll(queryDetails(listOf(LIFE_TIME), BillingClient.ProductType.INAPP))
        val packs = ArrayList<PremiumPackItem>()
        // Walks the ids in fixed order: the three subscriptions, then the lifetime pack. The
        // result order therefore does not depend on the store's reply, and an id the store did not
        // return is skipped.
        for (id in SUBSCRIPTIONS + LIFE_TIME) {
            val product = details.firstOrNull { it.productId == id } ?: continue
            // A subscription takes the first pricing phase of its first offer. A product with no
            // subscription offer falls back to its one-time price, and a product with neither is
            // skipped.
            val price = product.subscriptionOfferDetails?.firstOrNull()
                ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                ?: product.oneTimePurchaseOfferDetails?.formattedPrice ?: continue
            val type = typeOf(id)
            // The sixth argument is true only for the half-yearly pack. The last argument is the
            // pack's index in the result: 0,1,2,3 when all four load, but 0,1 when only two do.
            packs.add(PremiumPackItem(id, product.name, product.title, price, type, type == IAPType.HALF_YEARLY, packs.size))
        }
        return packs
    }

    private suspend fun queryDetails(ids: List<String>, type: String): List<ProductDetails> {
        val products = ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        // A non-OK response resolves to an empty list, so one failed query still leaves the other
        // type's products in getAllPacks.
        return suspendCancellableCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(params) { result, detailsResult ->
                if (continuation.isActive) {
                    continuation.resume(if (result.responseCode == 0) detailsResult.productDetailsList else emptyList())
                }
            }
        }
    }

    /** Acknowledges a verified purchase that is not yet acknowledged. */
    fun handlePurchase(purchase: Purchase) {
        scope.launch { app.coroutines.SuspendTask(listOf(purchase), this@BillingManager).invoke(this) }
    }

    companion object {
        private val SUBSCRIPTIONS = listOf(
            "com.velvirel.speakit_premium_monthly",
            "com.velvirel.speakit_premium_half_yearly",
            "com.velvirel.speakit_premium_yearly",
        )
        private const val LIFE_TIME = "com.velvirel.speakit_premium_life_time"

        /**
         * The app's Play licence key (base64). None is held in the sources, so no purchase
         * verifies and the premium flag is never set from a purchase here.
         */
        var publicKey: String = ""

        /**
         * Any id outside the three subscriptions, unknown ids included, is treated as a one-time
         * product.
         */
        fun productType(productId: String): String =
            if (productId in SUBSCRIPTIONS) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP

        /**
         * An unknown id maps to NONE rather than throwing.
         */
        fun typeOf(productId: String): IAPType = when (productId) {
            "com.velvirel.speakit_premium_monthly" -> IAPType.MONTHLY
            "com.velvirel.speakit_premium_half_yearly" -> IAPType.HALF_YEARLY
            "com.velvirel.speakit_premium_yearly" -> IAPType.YEARLY
            LIFE_TIME -> IAPType.LIFE_TIME
            else -> IAPType.NONE
        }

        /** Checks the purchase's signature against the licence key (SHA1withRSA, as Play signs). */
        fun verifyPurchase(manager: BillingManager?, originalJson: String, signature: String): Boolean {
            // If either input is empty, the method returns false before any decoding.
            if (publicKey.isEmpty() || signature.isEmpty()) return false
            // Malformed base64, a bad key or a signature error is caught and becomes false, so
            // callers only ever see true or false.
            return try {
                val key = KeyFactory.getInstance("RSA")
                    .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
                val verifier = Signature.getInstance("SHA1withRSA")
                verifier.initVerify(key)
                // The signed bytes are the purchase JSON exactly as received, encoded as UTF-8.
                verifier.update(originalJson.toByteArray())
                verifier.verify(Base64.decode(signature, Base64.DEFAULT))
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Runs the same check under the name other callers use.
         */
        fun isValidPurchase(manager: BillingManager, originalJson: String, signature: String): Boolean =
            verifyPurchase(manager, originalJson, signature)
    }
}
