/*
 * Carries a RedeemError, whose name becomes the message, plus an optional cause.
 */
package unnamed

class RedeemException(val error: RedeemError, cause: Throwable?) : Exception(error.name, cause)
