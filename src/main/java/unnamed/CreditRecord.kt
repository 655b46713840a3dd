package unnamed

/** A stored credit record, saved with its entries and pending charges by CreditDao. */
data class CreditRecord(val id: String)
