/*
 * Implements CoinPurchaseManager.Listener with seven overrides, each of which only calls the
 * interface's default method. Every failure, cancellation, coin, price and pending event therefore
 * gets exactly the default handling.
 */
package com.velvirel.text2speech.billing

import unnamed.CoinWallet

class RecoverInBackgroundListener : CoinPurchaseManager.Listener {
    override fun onPurchaseFailed(reason: CoinPurchaseManager.Reason) {
        super.onPurchaseFailed(reason)
    }

    override fun onPurchaseProcessing() {
        super.onPurchaseProcessing()
    }

    override fun onPurchaseCancelled() {
        super.onPurchaseCancelled()
    }

    /**
     * matchedExpiry arrives as null when processPurchase finds no positive expiry on the matched
     * transaction.
     */
    override fun onCoinsAdded(coins: Int, matchedExpiry: Long?, needsSignIn: Boolean, response: CoinWallet) {
        super.onCoinsAdded(coins, matchedExpiry, needsSignIn, response)
    }

    override fun onPricesLoaded(prices: Map<Int, String>) {
        super.onPricesLoaded(prices)
    }

    override fun onPriceAmountsLoaded(amounts: Map<Int, Long>) {
        super.onPriceAmountsLoaded(amounts)
    }

    override fun onPurchasePending() {
        super.onPurchasePending()
    }
}
