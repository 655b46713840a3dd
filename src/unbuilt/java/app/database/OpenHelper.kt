/*
 * Implements DbOpenHelper on top of a DatabaseOpenHelper that SyncLazy creates on first access to
 * writableDatabase or readableDatabase. close and setWriteAheadLoggingEnabled touch that helper
 * only when it already exists, so neither call triggers its creation.
 */
package app.database

import android.content.Context

import androidx.lifecycle.s0_2

import app.db.DbDatabase
import app.db.DbCallback
import app.db.DbOpenHelper

import app.util.SyncLazy

class OpenHelper(
    @JvmField val context: Context,
    @JvmField val mName: String?,
    @JvmField val callback: DbCallback,
    @JvmField val useNoBackupDirectory: Boolean,
) : DbOpenHelper {

    /**
     * Kept on this object whether or not the helper exists yet, and updated on every
     * setWriteAheadLoggingEnabled call.
     */
    @JvmField
    var writeAheadLoggingEnabled = false

    @JvmField
    val lazyDelegate: SyncLazy = SyncLazy(s0_2(9, this))

    override val databaseName: String? get() = mName
    /**
     * getDatabase(true) asks for a writable handle and false for a readable one; the first access
     * to either builds the helper.
     */
    override val writableDatabase: DbDatabase get() = (lazyDelegate.value as DatabaseOpenHelper).getDatabase(true)
    override val readableDatabase: DbDatabase get() = (lazyDelegate.value as DatabaseOpenHelper).getDatabase(false)
    override fun close() {
        val delegate = lazyDelegate
        if (delegate.isInitialized()) (delegate.value as DatabaseOpenHelper).close()
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        val delegate = lazyDelegate
        if (delegate.isInitialized()) (delegate.value as DatabaseOpenHelper).setWriteAheadLoggingEnabled(enabled)
        writeAheadLoggingEnabled = enabled
    }

}
