package unnamed

/** The account's coin wallet as the wallet service reports it. */
data class CoinWallet(val balance: Int, val transactions: List<CoinTransaction>)

/** One wallet entry: a "purchase" adds [coins] valid until [expiresAt] (ms, 0 = no expiry); a "charge" spends them. */
data class CoinTransaction(val type: String, val coins: Int, val timestamp: Long, val expiresAt: Long)
