package unnamed

/** The wallet holds too few coins for the Pro speech asked for. */
class NoCoinsException(message: String) : Exception(message)
