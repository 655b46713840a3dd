/*
 * Completes one coin purchase. It redeems the token through the repository on the IO dispatcher,
 * then acknowledges a subscription or consumes a one-time purchase. Next it finds the matching
 * wallet transaction and reports it to the listener. A RedeemException becomes a failure reason,
 * and the finally block removes the token from inProgress and runs onFinished.
 */
package com.velvirel.text2speech.billing

import java.util.Objects

import unnamed.RedeemError
import unnamed.RedeemException
import unnamed.RedeemResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.android.billingclient.api.Purchase as xa4

suspend fun CoinPurchaseManager.processPurchase(
    isSubscription: Boolean,
    productId: String,
    token: String,
    purchase: xa4,
    coins: Int,
    onFinished: (() -> Unit)?
) {
    try {
        try {
            val rpcResult = withContext(Dispatchers.IO) { if (isSubscription) {
                repository.redeem(
                    "redeemCoinSubscription",
                    productId,
                    token
                )
            } else repository.redeem(
                "redeemCoinPurchase",
                productId,
                token
            ) } as RedeemResult

            // Redemption happens first; if the acknowledge or consume step returns false, the
            // purchase is treated as retryable.
            if (!(if (isSubscription) acknowledgeIfNeeded(purchase) else consume(token))) throw RedeemException(
                RedeemError.RETRY_LATER,
                null
            )

            // Takes the newest purchase transaction with exactly this coin count: two 100-coin
            // entries at timestamps 5 and 9 yield the one at 9, and no match means retry later.
            val newCoins = rpcResult.wallet.transactions
                .filter { it.type == "purchase" && it.coins == coins }
                .maxByOrNull { it.timestamp }
                ?: throw RedeemException(RedeemError.RETRY_LATER, null)

            // An expiresAt of zero or less is passed on as null.
            listener.onCoinsAdded(
                coins,
                newCoins.expiresAt.takeIf { it > 0 },
                rpcResult.needsSignIn,
                rpcResult.wallet
            )
        } catch (e: RedeemException) {
            Objects.toString(e.error)
            // The failure reason is chosen by the position of the error in RedeemError
            listener.onPurchaseFailed(
                when (e.error.ordinal) {
                    0 -> CoinPurchaseManager.Reason.SIGN_IN
                    1 -> {
                        // Ordinal 1 also reports a pending purchase before the failure.
                        listener.onPurchasePending()
                        CoinPurchaseManager.Reason.NEEDS_RETRY
                    }

                    3 -> CoinPurchaseManager.Reason.OTHER_ACCOUNT
                    4, 5 -> CoinPurchaseManager.Reason.NEEDS_RETRY
                    else -> CoinPurchaseManager.Reason.FAILED
                }
            )
        }
    } finally {
        inProgress.remove(token)
        onFinished?.invoke()
    }
}
