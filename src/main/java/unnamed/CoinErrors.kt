package unnamed

/** Finds the "no coins" answer of the speech server inside another error. */
object CoinErrors {
    /** The server answers HTTP 402 when the wallet cannot pay for the text. */
    fun extract(error: Throwable): NoCoinsException? =
        (error as? ProTtsServerException)?.takeIf { it.code == 402 }?.let { NoCoinsException(it.message ?: "no_coins") }
}
