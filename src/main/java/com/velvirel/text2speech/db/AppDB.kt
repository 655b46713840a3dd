package com.velvirel.text2speech.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.velvirel.text2speech.db.dao.Text2SpeechModelDao
import com.velvirel.text2speech.models.Text2SpeechModel

/**
 * The app's Room database (file text22speech_database, built in SwitchingProvider branch 14).
 * No Room processor runs: AppDB_Impl is written by hand and found by Room under that name.
 */
@Database(entities = [Text2SpeechModel::class], version = 2)
abstract class AppDB : RoomDatabase() {
    abstract fun modelDao(): Text2SpeechModelDao
}
