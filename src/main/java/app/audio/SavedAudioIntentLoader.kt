/*
 * Reads the content URI held in an intent's "savedAudioPath" extra, queries it through the context
 * of audioBookOutputFileFetchingTask, and turns the first returned row into a SavedAudioModel. The
 * companion extension builds a list holding at most one model, and readSavedAudio takes its first
 * element or null. When the extra is absent, no query runs and the list stays empty.
 */
package app.audio

import android.content.Intent
import android.net.Uri
import android.os.Build
import app.audiobook.AudioBookFilesFetcher
import app.viewmodel2.IapCacheViewModel
import com.velvirel.text2speech.models.SavedAudioModel
import java.io.File

class SavedAudioIntentLoader : IapCacheViewModel() {

    /**
     * Its context supplies the content resolver. It must be assigned before an intent carrying the
     * extra is read, or the lateinit access throws; intents without the extra never touch it.
     */
    lateinit var audioBookOutputFileFetchingTask: AudioBookFilesFetcher

    /**
     * The saved file named by the intent's savedAudioPath extra, or null when there is none.
     */
    fun readSavedAudio(intent: Intent): SavedAudioModel? {
        return querySavedAudio(intent).firstOrNull()
    }

    companion object {
        @JvmStatic
        fun SavedAudioIntentLoader.querySavedAudio(intent: Intent): ArrayList<SavedAudioModel> {
            val savedAudio = ArrayList<SavedAudioModel>()
            val savedAudioPath = intent.getStringExtra("savedAudioPath")
            savedAudioPath?.let {
                val fetchingTask = audioBookOutputFileFetchingTask
                val audioFiles = ArrayList<SavedAudioModel>()
                val cursor = fetchingTask.context.contentResolver.query(
                    Uri.parse(it),
                    AudioBookFilesFetcher.getAudioProjection(),
                    null,
                    null,
                    null
                )
                if (cursor != null) {
                    cursor.getColumnIndexOrThrow("_id")
                    val nameColumn = cursor.getColumnIndexOrThrow("_display_name")
                    // From API 29 on, relative_path already holds a folder. Before that, _data
                    // holds the full file path, which is trimmed below.
                    val pathColumn = if (Build.VERSION.SDK_INT >= 29) cursor.getColumnIndexOrThrow("relative_path")
                    else cursor.getColumnIndexOrThrow("_data")
                    val dateModifiedColumn = cursor.getColumnIndexOrThrow("date_modified")
                    val sizeColumn = cursor.getColumnIndexOrThrow("_size")
                    // Every row is turned into a model, but only the first one is kept at the end.
                    while (cursor.moveToNext()) {
                        val name = (if (cursor.isNull(nameColumn)) null else cursor.getString(nameColumn)) ?: "N/A"
                        // A null column gives "N/A". Before API 29, File("N/A").parent is null, so
                        // the path becomes "". A value of "/x/y/a.mp3" becomes "/x/y".
                        var path = (if (cursor.isNull(pathColumn)) null else cursor.getString(pathColumn)) ?: "N/A"
                        // Before API 29 the column holds the file path, so keep only its folder
                        if (Build.VERSION.SDK_INT < 29) {
                            path = File(path).parent ?: ""
                        }
                        if (path.isEmpty()) {
                            path = ""
                        }
                        // date_modified is read as seconds and scaled to milliseconds, so a stored
                        // 5 becomes 5000.
                        val dateModified = cursor.getLong(dateModifiedColumn) * 1000
                        val size = cursor.getLong(sizeColumn)
                        // The model keeps the queried URI string itself, not the folder path read
                        // from the row.
                        audioFiles.add(SavedAudioModel(name, path, it, dateModified, size.toDouble()))
                    }
                    if (!cursor.isClosed) {
                        cursor.close()
                    }
                }
                // Nothing is added when the query returned null or no rows.
                audioFiles.firstOrNull()?.let { first -> savedAudio.add(first) }
            }
            return savedAudio
        }
    }
}
