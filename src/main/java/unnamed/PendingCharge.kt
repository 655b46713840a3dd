package unnamed

/** A charge of the record [recordId] not yet confirmed, identified by [key]. */
data class PendingCharge(val recordId: String, val key: String)
