package unnamed

/** Why the wallet service did not redeem a purchase. CoinPurchaseManager maps them by position. */
enum class RedeemError { SIGN_IN_REQUIRED, PENDING, INVALID_PURCHASE, OTHER_ACCOUNT, RETRY_LATER, SERVICE_UNAVAILABLE, UNKNOWN }
