package unnamed

import android.content.Context

/**
 * The coin wallet of this device (stand-in for the account wallet service, which cannot be had
 * here). It starts empty; coins are added only by a redeemed purchase or a test's own call to
 * [save].
 */
class BalanceStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("coin_wallet", Context.MODE_PRIVATE)

    class Snapshot(val amount: Int, val savedAt: Long)

    /** The stored balance, or null when none was ever stored. */
    suspend fun fetch(): Snapshot? =
        if (prefs.contains("amount")) Snapshot(prefs.getInt("amount", 0), prefs.getLong("saved_at", 0L)) else null

    fun save(amount: Int) {
        prefs.edit().putInt("amount", amount).putLong("saved_at", System.currentTimeMillis()).apply()
        CoinBalance.flow.tryEmit(amount)
    }
}
