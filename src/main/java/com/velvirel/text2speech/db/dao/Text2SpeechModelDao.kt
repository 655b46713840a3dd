/*
 * Declares the Room operations on the history table, carried out by Text2SpeechModelDao_Impl;
 * every one is a suspend function.
 */
package com.velvirel.text2speech.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvirel.text2speech.models.Text2SpeechModel

/** Recent text-to-speech entries (table Text2SpeechModel). */
@Dao
interface Text2SpeechModelDao {
    /** Newest first. */
    @Query("SELECT * FROM Text2SpeechModel ORDER BY text2SpeechId DESC")
    suspend fun getAll(): List<Text2SpeechModel>

    /**
     * Returns how many rows were removed; SQLite table names ignore case, so this is the same
     * table as above.
     */
    @Query("DELETE FROM text2speechmodel")
    suspend fun deleteAll(): Int

    /**
     * Uses the default ABORT strategy, so a model whose id already exists throws instead of
     * replacing the row.
     */
    @Insert
    suspend fun insert(model: Text2SpeechModel): Long

    /** Inserts, or replaces the row with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(model: Text2SpeechModel): Long

    suspend fun saveModel(model: Text2SpeechModel): Long = save(model)

    @Update
    suspend fun update(model: Text2SpeechModel): Int

    @Delete
    suspend fun delete(model: Text2SpeechModel): Int
}
