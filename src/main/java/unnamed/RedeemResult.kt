package unnamed

/** Answer of the wallet service to a redeemed store purchase. */
class RedeemResult(val wallet: CoinWallet, val needsSignIn: Boolean)
