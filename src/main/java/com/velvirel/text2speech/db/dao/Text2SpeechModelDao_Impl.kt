/*
 * Carries out the DAO's operations on a RoomDatabase. Each write runs one call in
 * performSuspending, not read-only and inside a transaction, while getAll runs read-only outside a
 * transaction. insert and save share one statement shape and differ only in the conflict clause.
 * update and delete match the row by text2SpeechId alone.
 */
package com.velvirel.text2speech.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.f_2
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.velvirel.text2speech.models.Text2SpeechModel

/**
 * Written by hand in the shape Room's processor gives (no processor runs here). The two queries
 * are the blocks of androidx.room.f_2 (3 = getAll, 4 = deleteAll).
 */
class Text2SpeechModelDao_Impl(private val __db: RoomDatabase) : Text2SpeechModelDao {

    /**
     * With ABORT, insert fails with a constraint error when the id exists; with REPLACE, save
     * deletes the old row and writes the new one.
     */
    private val __insertAdapterOfText2SpeechModel = insertAdapter("INSERT OR ABORT")
    private val __saveAdapterOfText2SpeechModel = insertAdapter("INSERT OR REPLACE")

    private val __deleteAdapterOfText2SpeechModel = object : EntityDeleteOrUpdateAdapter<Text2SpeechModel>() {
        override fun createQuery(): String = "DELETE FROM `Text2SpeechModel` WHERE `text2SpeechId` = ?"

        override fun bind(statement: SQLiteStatement, entity: Text2SpeechModel) {
            // Only the id is bound, so the other fields of the model passed to delete do not
            // matter.
            statement.bindLong(1, entity.text2SpeechId)
        }
    }

    private val __updateAdapterOfText2SpeechModel = object : EntityDeleteOrUpdateAdapter<Text2SpeechModel>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `Text2SpeechModel` SET `text2SpeechId` = ?,`text` = ?,`languageName` = ?,`languageCode` = ? WHERE `text2SpeechId` = ?"

        override fun bind(statement: SQLiteStatement, entity: Text2SpeechModel) {
            statement.bindLong(1, entity.text2SpeechId)
            statement.bindText(2, entity.text)
            statement.bindText(3, entity.languageName)
            statement.bindText(4, entity.languageCode)
            // The id is bound both as the new value and in WHERE, so the key never changes; if no
            // row has that id, nothing is updated and update returns 0.
            statement.bindLong(5, entity.text2SpeechId)
        }
    }

    private fun insertAdapter(verb: String) = object : EntityInsertAdapter<Text2SpeechModel>() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved model does not insert the literal
        // id 0; an id of 7 is written as 7.
        override fun createQuery(): String =
            "$verb INTO `Text2SpeechModel` (`text2SpeechId`,`text`,`languageName`,`languageCode`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: Text2SpeechModel) {
            statement.bindLong(1, entity.text2SpeechId)
            statement.bindText(2, entity.text)
            statement.bindText(3, entity.languageName)
            statement.bindText(4, entity.languageCode)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAll(): List<Text2SpeechModel> =
        performSuspending(__db, true, false, f_2(3)) as List<Text2SpeechModel>

    override suspend fun deleteAll(): Int = performSuspending(__db, false, true, f_2(4)) as Int

    /**
     * insertAndReturnId gives the rowid of the row just written.
     */
    override suspend fun insert(model: Text2SpeechModel): Long = performSuspending(__db, false, true) { connection ->
        __insertAdapterOfText2SpeechModel.insertAndReturnId(connection, model)
    }

    override suspend fun save(model: Text2SpeechModel): Long = performSuspending(__db, false, true) { connection ->
        __saveAdapterOfText2SpeechModel.insertAndReturnId(connection, model)
    }

    override suspend fun update(model: Text2SpeechModel): Int = performSuspending(__db, false, true) { connection ->
        __updateAdapterOfText2SpeechModel.handle(connection, model)
    }

    override suspend fun delete(model: Text2SpeechModel): Int = performSuspending(__db, false, true) { connection ->
        __deleteAdapterOfText2SpeechModel.handle(connection, model)
    }
}
