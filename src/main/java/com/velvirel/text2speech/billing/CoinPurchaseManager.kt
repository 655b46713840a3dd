/*
 * Sells coin packs through Play Billing and turns finished purchases into wallet credit. start()
 * and buy() go through connect(), which shares one BillingClient connection and queues callers
 * while setup runs. Every purchase update is posted to the main thread and passed to handle(),
 * which drops pending, unknown and duplicate purchases before launching processPurchase on the
 * main-thread scope. Plan pack amounts are queried as subscriptions and the rest as one-time
 * products, and isPlan also sets the flag handed to processPurchase.
 */
package com.velvirel.text2speech.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.velvirel.text2speech.constants.IAPIDs
import com.velvirel.text2speech.models.ProVoicePack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.CoinWallet
import unnamed.CoinWalletService

/**
 * Buys coin packs with Play Billing: one-time packs are consumed, plan packs
 * ([ProVoicePack.PLAN_COINS]) are subscriptions and acknowledged; each purchase is first redeemed
 * with the wallet service ([processPurchase]). Results go to [listener] on the main thread.
 */
class CoinPurchaseManager(context: Context, val listener: Listener) : PurchasesUpdatedListener {

    /**
     * Every callback has an empty default body, so a screen overrides only the events it shows.
     */
    interface Listener {
        fun onPurchaseFailed(reason: Reason) {}
        fun onPurchaseProcessing() {}
        fun onPurchaseCancelled() {}
        fun onCoinsAdded(coins: Int, matchedExpiry: Long?, needsSignIn: Boolean, response: CoinWallet) {}
        fun onPricesLoaded(prices: Map<Int, String>) {}
        fun onPriceAmountsLoaded(amounts: Map<Int, Long>) {}
        fun onPurchasePending() {}
    }

    /**
     * The connection, launch and update failures in this class report FAILED.
     */
    enum class Reason { SIGN_IN, NEEDS_RETRY, OTHER_ACCOUNT, FAILED }

    /**
     * Billing callbacks are reposted through this handler, so handle() and the listener calls in
     * those paths run on the main thread.
     */
    val main = Handler(Looper.getMainLooper())
    val repository = CoinWalletService(context.applicationContext)
    /** Purchase tokens being redeemed, so one purchase is never handled twice at once. */
    val inProgress: MutableSet<String> = HashSet()
    /** Success and failure callbacks waiting for the billing connection. */
    val connectionWaiters: MutableList<Pair<() -> Unit, () -> Unit>> = ArrayList()
    /**
     * Set before startConnection, so a second connect() arriving while it is true only queues its
     * callbacks instead of opening another connection.
     */
    var connectionInProgress = false

    /**
     * SupervisorJob keeps one failed redemption from cancelling the others; Dispatchers.Main runs
     * them beside handle().
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * With pending one-time purchases enabled, a delayed payment arrives as PENDING and handle()
     * reports it instead of redeeming it.
     */
    private val client: BillingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()
    /**
     * Product id to ProductDetails, filled as price queries return; buying before prices load
     * fails with FAILED.
     */
    private val details = HashMap<String, ProductDetails>()

    /** Connects, loads the pack prices and redeems purchases left over from an earlier run. */
    fun start() {
        // The failure callback is empty, so a setup failure at start reports nothing to the
        // listener.
        connect({ loadProducts(); recoverPurchases() }, {})
    }

    /**
     * After the scope is cancelled, coroutines launched on it do not start, so the manager is
     * finished after this call.
     */
    fun release() {
        scope.cancel()
        client.endConnection()
    }

    fun buy(activity: Activity, coins: Int) {
        connect({ launch(activity, coins) }, { listener.onPurchaseFailed(Reason.FAILED) })
    }

    /**
     * When ready, onReady runs at once on the caller's thread; otherwise the pair waits for
     * BillingSetupListener. Two buy() taps before setup queue two pairs but start one connection.
     */
    private fun connect(onReady: () -> Unit, onFailed: () -> Unit) {
        if (client.isReady) {
            onReady()
            return
        }
        connectionWaiters.add(onReady to onFailed)
        if (!connectionInProgress) {
            connectionInProgress = true
            client.startConnection(BillingSetupListener(this))
        }
    }

    private fun isPlan(coins: Int) = coins in ProVoicePack.PLAN_COINS

    /**
     * Reverse lookup from product id to coin count; an id the app does not sell gives null and is
     * ignored by callers.
     */
    private fun coinsOf(productId: String): Int? =
        IAPIDs.PRO_COIN_PRODUCTS.entries.firstOrNull { it.value == productId }?.key

    private fun launch(activity: Activity, coins: Int) {
        val productDetails = IAPIDs.PRO_COIN_PRODUCTS[coins]?.let { details[it] }
        if (productDetails == null) {
            listener.onPurchaseFailed(Reason.FAILED)
            return
        }
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        // One-time packs have no subscription offers and so get no offer token; plans use their
        // first offer.
        productDetails.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        val result = client.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build(),
        )
        // OK only means the purchase sheet opened; the outcome arrives later through
        // onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) listener.onPurchaseFailed(Reason.FAILED)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // OK with a null list does nothing, a user cancel reports onPurchaseCancelled, and every
        // other code reports FAILED.
        main.post {
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK -> purchases?.forEach { handle(it) }
                BillingClient.BillingResponseCode.USER_CANCELED -> listener.onPurchaseCancelled()
                else -> listener.onPurchaseFailed(Reason.FAILED)
            }
        }
    }

    private fun handle(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            listener.onPurchasePending()
            return
        }
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        val productId = purchase.products.firstOrNull() ?: return
        val coins = coinsOf(productId) ?: return
        val token = purchase.purchaseToken
        // The token guards against double redemption: a purchase seen from both an update and
        // recoverPurchases is processed once while its token is in the set.
        if (!inProgress.add(token)) return
        listener.onPurchaseProcessing()
        scope.launch { processPurchase(isPlan(coins), productId, token, purchase, coins, null) }
    }

    private fun loadProducts() {
        // One query per product type, since each query carries a single type.
        for ((type, ids) in listOf(
            BillingClient.ProductType.INAPP to IAPIDs.PRO_COIN_PRODUCTS.filterKeys { !isPlan(it) }.values,
            BillingClient.ProductType.SUBS to IAPIDs.PRO_COIN_PRODUCTS.filterKeys { isPlan(it) }.values,
        )) {
            val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
            // Each query answers on its own, so the listener may get onPricesLoaded twice, each
            // map holding one type's packs; a failed query is dropped.
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, found ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return@queryProductDetailsAsync
                main.post {
                    val prices = HashMap<Int, String>()
                    val amounts = HashMap<Int, Long>()
                    for (product in found.productDetailsList) {
                        val coins = coinsOf(product.productId) ?: continue
                        details[product.productId] = product
                        product.oneTimePurchaseOfferDetails?.let {
                            prices[coins] = it.formattedPrice
                            amounts[coins] = it.priceAmountMicros
                        }
                        // For a plan the last pricing phase is shown, so a free trial followed by
                        // a recurring price yields the recurring one; amounts are micros, 4.99
                        // arriving as 4990000.
                        product.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.let {
                            prices[coins] = it.formattedPrice
                            amounts[coins] = it.priceAmountMicros
                        }
                    }
                    if (prices.isNotEmpty()) {
                        listener.onPricesLoaded(prices)
                        listener.onPriceAmountsLoaded(amounts)
                    }
                }
            }
        }
    }

    /**
     * Re-handles unacknowledged purchases of both types, such as ones whose redemption did not
     * finish in an earlier run.
     */
    private fun recoverPurchases() {
        for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return@queryPurchasesAsync
                main.post {
                    purchases.filter { !it.isAcknowledged }.forEach { handle(it) }
                }
            }
        }
    }

    suspend fun consume(token: String): Boolean = suspendCancellableCoroutine { continuation ->
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), ConsumeResponseListener(continuation))
    }

    /**
     * An already acknowledged purchase returns true without a billing call.
     */
    suspend fun acknowledgeIfNeeded(purchase: Purchase): Boolean {
        if (purchase.isAcknowledged) return true
        return suspendCancellableCoroutine { continuation ->
            client.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),
                AcknowledgeResponseListener(continuation),
            )
        }
    }
}
