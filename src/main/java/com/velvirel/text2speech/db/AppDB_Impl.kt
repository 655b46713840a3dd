package com.velvirel.text2speech.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import com.velvirel.text2speech.db.dao.Text2SpeechModelDao
import com.velvirel.text2speech.db.dao.Text2SpeechModelDao_Impl
import db.schema.AppDbOpenDelegate
import kotlin.reflect.KClass

/**
 * Written by hand in the shape Room's processor gives (no processor runs here). Room.databaseBuilder
 * finds it by the name AppDB_Impl; the schema lives in AppDbOpenDelegate.
 */
class AppDB_Impl : AppDB() {
    private val _text2SpeechModelDao: Lazy<Text2SpeechModelDao> = lazy { Text2SpeechModelDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = AppDbOpenDelegate(this)

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "Text2SpeechModel")

    override fun clearAllTables() {
        super.performClear(false, "Text2SpeechModel")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mapOf(Text2SpeechModelDao::class to emptyList())

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = emptyList()

    override fun modelDao(): Text2SpeechModelDao = _text2SpeechModelDao.value

    /** Lets the open delegate (another package) start the invalidation tracker on open. */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }
}
