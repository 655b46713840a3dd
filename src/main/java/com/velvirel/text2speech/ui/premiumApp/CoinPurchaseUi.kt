/*
 * Links a paywall screen to CoinPurchaseManager, which it creates with itself as listener. The
 * screen calls start, reads each pack's texts, calls buy, and calls release when done. Price
 * strings and amounts arrive through the listener and are kept in two maps keyed by coin count.
 * Purchase outcomes become toasts or a dialog.
 */
package com.velvirel.text2speech.ui.premiumApp

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velvirel.text2speech.R
import com.velvirel.text2speech.billing.CoinPurchaseManager
import com.velvirel.text2speech.models.ProVoicePack
import unnamed.BalanceStore
import unnamed.CoinWallet
import kotlin.math.roundToInt

/**
 * Coin checkout of a paywall screen: store prices, texts of a pack, buying and the answers of
 * [CoinPurchaseManager]. [onChanged] runs whenever prices arrive.
 */
class CoinPurchaseUi(
    private val activity: AppCompatActivity,
    private val placement: String,
    private val onChanged: () -> Unit,
) : CoinPurchaseManager.Listener {

    private val manager = CoinPurchaseManager(activity, this)
    /**
     * Both maps stay empty until the store answers, so the getters fall back to the pack's own
     * values.
     */
    private var prices: Map<Int, String> = emptyMap()
    private var amounts: Map<Int, Long> = emptyMap()

    fun start() = manager.start()

    fun release() = manager.release()

    fun buy(coins: Int) = manager.buy(activity, coins)

    /** The store price, or the list price until the store answers. */
    fun priceOf(pack: ProVoicePack): String = prices[pack.coins] ?: pack.priceLabel

    /** Saving per coin against the smallest pack, from store amounts when both are known. */
    fun savingPercent(pack: ProVoicePack): Int {
        val base = ProVoicePack.PACKS.first()
        val own = amounts[pack.coins]
        val baseAmount = amounts[base.coins]
        if (own == null || baseAmount == null) return pack.discountPercent()
        val perCoin = own.toDouble() / pack.coins
        val basePerCoin = baseAmount.toDouble() / base.coins
        // Example: first pack 100 coins for 1,000,000, this pack 500 for 4,000,000, gives 8,000
        // against 10,000 per coin, so 1 - 0.8 = 20 percent; a dearer per-coin price is clamped to
        // 0.
        return ((1.0 - perCoin / basePerCoin) * 100.0).roundToInt().coerceAtLeast(0)
    }

    /** How long the coins stay valid, e.g. "1 week" or "6 months". */
    fun durationText(pack: ProVoicePack): String = with(activity.resources) {
        // A pack with validWeeks of 0 is described by validMonths instead.
        if (pack.validWeeks > 0) getQuantityString(R.plurals.coin_pack_weeks, pack.validWeeks, pack.validWeeks)
        else getQuantityString(R.plurals.coin_pack_months, pack.validMonths, pack.validMonths)
    }

    /** When a plan refills, e.g. "every week"; a one-time pack refills "never". */
    fun renewalText(pack: ProVoicePack): String = with(activity.resources) {
        when {
            // The plan check goes by coin count, so any pack whose coins match a PLAN_COINS entry
            // gets a refill period.
            pack.coins !in ProVoicePack.PLAN_COINS -> getString(R.string.coin_pack_renews_never)
            pack.validWeeks > 0 -> getQuantityString(R.plurals.coin_pack_every_weeks, pack.validWeeks, pack.validWeeks)
            else -> getQuantityString(R.plurals.coin_pack_every_months, pack.validMonths, pack.validMonths)
        }
    }

    /** 950 -> "950", 25000 -> "25K", 1000000 -> "1M". */
    fun compactCount(count: Int): String = when {
        // Example: 1,500,000 gives 1.5, so "1.5M"; 25,000 gives the whole 25.0, so "25K".
        count >= 1_000_000 -> trim(count / 1_000_000.0) + "M"
        count >= 1_000 -> trim(count / 1_000.0) + "K"
        else -> count.toString()
    }

    /**
     * %.1f follows the default locale, so 1.5 may show as 1,5.
     */
    private fun trim(value: Double): String =
        if (value % 1.0 == 0.0) value.toInt().toString() else "%.1f".format(value)

    override fun onPricesLoaded(prices: Map<Int, String>) {
        this.prices = prices
        onChanged()
    }

    override fun onPriceAmountsLoaded(amounts: Map<Int, Long>) {
        this.amounts = amounts
        onChanged()
    }

    override fun onPurchaseProcessing() = toast(R.string.coin_purchase_processing)

    override fun onPurchasePending() = toast(R.string.coin_purchase_pending)

    override fun onPurchaseCancelled() = toast(R.string.coin_purchase_cancelled)

    override fun onPurchaseFailed(reason: CoinPurchaseManager.Reason) {
        // While the activity is finishing, no dialog is shown.
        if (activity.isFinishing) return
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.coin_purchase_failed_title)
            .setMessage(
                when (reason) {
                    CoinPurchaseManager.Reason.SIGN_IN -> R.string.coin_purchase_failed_sign_in
                    CoinPurchaseManager.Reason.NEEDS_RETRY -> R.string.coin_purchase_failed_retry
                    CoinPurchaseManager.Reason.OTHER_ACCOUNT -> R.string.coin_purchase_failed_other_account
                    CoinPurchaseManager.Reason.FAILED -> R.string.coin_purchase_failed_generic
                },
            )
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onCoinsAdded(coins: Int, matchedExpiry: Long?, needsSignIn: Boolean, response: CoinWallet) {
        // Stores the wallet's balance first; the toast shows the coins argument, not the balance.
        BalanceStore(activity).save(response.balance)
        Toast.makeText(activity, activity.getString(R.string.coin_purchase_added, coins), Toast.LENGTH_LONG).show()
    }

    private fun toast(text: Int) = Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
}
