/*
 * Forwards SQLite corruption reports from the platform DatabaseErrorHandler to a DbCallback, after
 * passing the ProxyHolder and the raw database through b5_2.q.
 */
package app.database

import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase

import com.google.android.gms.internal.measurement.b5_2

import app.db.DbCallback

class CorruptionHandler(
    @JvmField val cb: DbCallback,
    @JvmField val mDbRef: ProxyHolder,
) : DatabaseErrorHandler {
    override fun onCorruption(sqLiteDatabase: SQLiteDatabase) { cb.onCorruption(b5_2.q(mDbRef, sqLiteDatabase)) }
}
