/*
 * Dispatches on an integer selector to one of a few single-argument operations: reading every
 * Text2SpeechModel row, deleting all of them, checking whether night UI mode is on, or taking the
 * text of a WordSegment or WebsiteWord. The selector is a fixed field, so one instance always
 * performs the same operation. The caller must pass the type that operation casts to: an
 * SQLiteConnection, Resources, WordSegment or WebsiteWord. Results come back as Any?, so callers
 * cast them to a list, an Int, a Boolean or the text value.
 */
package androidx.room

import android.content.res.Resources
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import com.velvirel.text2speech.models.Text2SpeechModel
import app.pdfreader.WordSegment
import app.reader.listeners.WebsiteWord
import androidx.sqlite.SQLiteConnection as SqlConnection

/** Function that runs one of several operations, chosen by [selector], on its argument. */
class f_2(@JvmField val selector: Int) : (Any?) -> Any? {

  /**
   * Selectors 3 to 6 pick an operation. Any other value falls through to the WebsiteWord branch at
   * the end, so a bad selector fails with a cast error rather than returning null.
   */
  override fun invoke(input: Any?): Any? {
    when (selector) {
      3 -> {
        return run {
          // Ordering by text2SpeechId DESC puts the highest id first, so rows with ids 1, 2 and 3
          // come back as 3, 2, 1.
          val _stmt = (input as SqlConnection).prepare("SELECT * FROM Text2SpeechModel ORDER BY text2SpeechId DESC")
          try {
            // Each column index is looked up once by name before stepping. getColumnIndexOrThrow
            // throws at once if the result lacks that column, so the loop only reads by position.
            val _columnIndexOfText2SpeechId = getColumnIndexOrThrow(_stmt, "text2SpeechId")
            val _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text")
            val _columnIndexOfLanguageName = getColumnIndexOrThrow(_stmt, "languageName")
            val _columnIndexOfLanguageCode = getColumnIndexOrThrow(_stmt, "languageCode")
            val _result = mutableListOf<Text2SpeechModel>()
            while (_stmt.step()) {
              val _item: Text2SpeechModel
              val _tmpText2SpeechId: Long
              _tmpText2SpeechId = _stmt.getLong(_columnIndexOfText2SpeechId)
              _item = Text2SpeechModel()
              _item.text2SpeechId = _tmpText2SpeechId
              var _tmpText: String?
              if (_stmt.isNull(_columnIndexOfText)) {
                _tmpText = null
              } else {
                _tmpText = _stmt.getText(_columnIndexOfText)
              }
              // A NULL text column becomes an empty string, and languageName and languageCode
              // below are handled the same way, so every returned model holds non-null strings.
              _item.text = _tmpText ?: ""
              var _tmpLanguageName: String?
              if (_stmt.isNull(_columnIndexOfLanguageName)) {
                _tmpLanguageName = null
              } else {
                _tmpLanguageName = _stmt.getText(_columnIndexOfLanguageName)
              }
              _item.languageName = _tmpLanguageName ?: ""
              var _tmpLanguageCode: String?
              if (_stmt.isNull(_columnIndexOfLanguageCode)) {
                _tmpLanguageCode = null
              } else {
                _tmpLanguageCode = _stmt.getText(_columnIndexOfLanguageCode)
              }
              _item.languageCode = _tmpLanguageCode ?: ""
              _result.add(_item)
            }
            _result
          } finally {
            // Closing in finally releases the statement even when a column lookup or a step
            // throws.
            _stmt.close()
          }
        }
      }

      4 -> {
        return run {
          val connection = input as SqlConnection
          val _stmt = connection.prepare("DELETE FROM text2speechmodel")
          try {
            // The DELETE must be stepped before counting, because getTotalChangedRows asks this
            // same connection about the rows its last statement changed.
            _stmt.step()
            // With five stored rows this returns 5; with an empty table it returns 0.
            getTotalChangedRows(connection)
          } finally {
            _stmt.close()
          }
        }
      }

      5 -> {
        return run {
          // Masking uiMode with UI_MODE_NIGHT_MASK compares only the night bits, so
          // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both give false.
          val config = input as Resources
          (config.getConfiguration().uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES
        }
      }

      6 -> {
        return run {
          val _tmp = input as WordSegment
          _tmp.text
        }
      }
    }
    return run {
      val _tmp = input as WebsiteWord
      _tmp.text
    }
  }
}
