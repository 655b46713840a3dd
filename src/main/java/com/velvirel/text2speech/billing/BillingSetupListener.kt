/*
 * Handles the billing client's connection result for a CoinPurchaseManager. It drains the
 * manager's queued waiters and clears connectionInProgress. It then posts each waiter's callback
 * through manager.main: the first lambda of each pair runs on success (code 0), the second on any
 * other code.
 */
package com.velvirel.text2speech.billing

import com.android.billingclient.api.BillingClientStateListener as c00
import com.android.billingclient.api.BillingResult as e00

class BillingSetupListener(private val manager: CoinPurchaseManager) : c00 {
    companion object {
        fun invokeSuccessCallbacks(list: List<Pair<() -> Unit, () -> Unit>>) {
            for (waiter in list) waiter.first.invoke()
        }

        fun invokeFailureCallbacks(list: List<Pair<() -> Unit, () -> Unit>>) {
            for (waiter in list) waiter.second.invoke()
        }
    }

    override fun onBillingSetupFinished(result: e00) {
        // The list is copied before clearing, so waiters queued after this point are kept for the
        // next connection attempt.
        val waiters = manager.connectionWaiters.toList()
        manager.connectionWaiters.clear()
        manager.connectionInProgress = false

        if (result.responseCode == 0) {
            manager.main.post { invokeSuccessCallbacks(waiters) }
        } else {
            manager.main.post { invokeFailureCallbacks(waiters) }
        }
    }

    override fun onBillingServiceDisconnected() {
        // A disconnect only resets the flag; queued waiters stay until a later setup result
        // arrives.
        manager.connectionInProgress = false
    }
}
