/*
 * Room callbacks for a one-table database at schema version 2. createAllTables builds the
 * Text2SpeechModel table plus Room's master table, and dropAllTables removes the entity table.
 * onValidateSchema compares the live table against the expected set of columns. onOpen hands the
 * connection to the database's invalidation tracker, and onPreMigrate clears FTS sync triggers
 * before migrations run.
 */
package db.schema;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import com.velvirel.text2speech.db.AppDB_Impl;

import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDbOpenDelegate extends RoomOpenDelegate {
  public AppDbOpenDelegate(AppDB_Impl database) {
    // The arguments are the schema version and the identity hashes that Room compares with the
    // value stored in room_master_table.
    super(2, "7ee117aacfdfc42eea59bc1c668c647d", "6072f05af8b5ddcc740f63a1d960d961");
    this.database = database;
  }

  public final AppDB_Impl database;

  @Override
  public void createAllTables(SQLiteConnection connection) {
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Text2SpeechModel` (`text2SpeechId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `languageName` TEXT NOT NULL, `languageCode` TEXT NOT NULL)");
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // Row 42 stores the same identity hash passed to super. Room reads it back on later opens to
    // detect a schema change.
    SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ee117aacfdfc42eea59bc1c668c647d')");
  }

  @Override
  public void dropAllTables(SQLiteConnection connection) {
    // Only the entity table is dropped. room_master_table is left in place for createAllTables to
    // overwrite through INSERT OR REPLACE.
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Text2SpeechModel`");
  }

  @Override
  public void onCreate(SQLiteConnection connection) {
  }

  @Override
  public void onOpen(SQLiteConnection connection) {
    database.initInvalidationTracker(connection);
  }

  @Override
  public void onPreMigrate(SQLiteConnection connection) {
    DBUtil.dropFtsSyncTriggers(connection);
  }

  @Override
  public void onPostMigrate(SQLiteConnection connection) {
  }

  @Override
  public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
    final HashMap<String, TableInfo.Column> _columnsText2SpeechModel = new HashMap<String, TableInfo.Column>(4);
    // Column arguments are name, type, not-null, primary-key position and default. Only
    // text2SpeechId has position 1, which marks it as the sole key column.
    _columnsText2SpeechModel.put("text2SpeechId", new TableInfo.Column("text2SpeechId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsText2SpeechModel.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsText2SpeechModel.put("languageName", new TableInfo.Column("languageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsText2SpeechModel.put("languageCode", new TableInfo.Column("languageCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysText2SpeechModel = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesText2SpeechModel = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoText2SpeechModel = new TableInfo("Text2SpeechModel", _columnsText2SpeechModel, _foreignKeysText2SpeechModel, _indicesText2SpeechModel);
    final TableInfo _existingText2SpeechModel = TableInfo.read(connection, "Text2SpeechModel");
    // Any difference, such as a missing languageCode column or text becoming nullable, returns
    // false with both table descriptions in the message.
    if (! _infoText2SpeechModel.equals(_existingText2SpeechModel)) {
      return new RoomOpenDelegate.ValidationResult(false, "Text2SpeechModel(com.velvirel.text2speech.models.Text2SpeechModel).\n"
              + " Expected:\n" + _infoText2SpeechModel + "\n"
              + " Found:\n" + _existingText2SpeechModel);
    }
    return new RoomOpenDelegate.ValidationResult(true, null);
  }
}
