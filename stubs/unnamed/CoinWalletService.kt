package unnamed

import android.content.Context

/**
 * STAND-IN for the account wallet service (server functions behind sign-in), which cannot be had
 * here. Nobody can sign in, so every redeem answers [RedeemError.SIGN_IN_REQUIRED] and no coins
 * are credited by a store purchase; the device wallet (BalanceStore) stays as it is.
 */
class CoinWalletService(@Suppress("unused") private val context: Context) {

    /** Calls the service function [function] ("redeemCoinPurchase" or "redeemCoinSubscription"). */
    @Suppress("UNUSED_PARAMETER")
    suspend fun redeem(function: String, productId: String, purchaseToken: String): RedeemResult =
        throw RedeemException(RedeemError.SIGN_IN_REQUIRED, null)
}
