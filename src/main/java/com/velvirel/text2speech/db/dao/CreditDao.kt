package com.velvirel.text2speech.db.dao

import unnamed.CreditRecord
import unnamed.PendingCharge

interface CreditDao {

    suspend fun findRecord(recordId: String): Any?

    suspend fun deleteRecord(recordId: String): Any?

    suspend fun deletePending(recordId: String)

    suspend fun findEntries(recordId: String): Any?

    suspend fun findPending(recordId: String): Any?

    suspend fun insertEntries(entries: List<*>)

    suspend fun deleteEntries(recordId: String)

    suspend fun insertPending(pending: List<PendingCharge>)

    suspend fun deletePendingByKeys(recordId: String, keys: ArrayList<String>)

    suspend fun insertRecord(record: CreditRecord)

    /** Deletes the pending charges of [recordId], then inserts [pending]. */
    suspend fun replacePending(recordId: String, pending: List<PendingCharge>) {
        // Delete runs first; in the reverse order the rows just inserted would be removed too.
        deletePending(recordId)
        insertPending(pending)
    }

    /**
     * Inserts [record], replaces its entries with [entries] and its pending charges with
     * [pending].
     */
    suspend fun saveReplacingPending(
        record: CreditRecord,
        entries: ArrayList<*>,
        pending: ArrayList<PendingCharge>,
    ) {
        insertRecord(record)
        // Clearing old entries first means entries absent from [entries] do not survive the save.
        deleteEntries(record.id)
        insertEntries(entries)
        replacePending(record.id, pending)
    }

    /**
     * Inserts [record] and replaces its entries with [entries]; then deletes the pending
     * charges of [record] by the keys of [pending] and inserts [pending].
     */
    suspend fun saveMergingPending(
        record: CreditRecord,
        entries: ArrayList<*>,
        pending: ArrayList<PendingCharge>,
    ) {
        insertRecord(record)
        deleteEntries(record.id)
        insertEntries(entries)
        // Unlike replacePending, pending charges whose keys are not in [pending] stay; an empty
        // [pending] changes none.
        deletePendingByKeys(record.id, pending.mapTo(ArrayList(pending.size)) { it.key })
        insertPending(pending)
    }
}
