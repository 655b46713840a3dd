/*
 * Lists the audio files of one audio book folder as SavedAudioModel entries, newest first. On
 * Android 10 and later it queries every audio row in external MediaStore. It keeps rows whose
 * relative path contains the given folder text and whose size is positive, and stores a content
 * Uri string for each. On older versions it reads the folder directly from disk and stores
 * absolute file paths instead. getAudioProjection supplies the column list for the MediaStore
 * query, so any column read in listAudioFiles must stay in that array or getColumnIndexOrThrow
 * throws.
 */
package app.audiobook

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.velvirel.text2speech.models.SavedAudioModel
import java.io.File

class AudioBookFilesFetcher(val context: Context) {
    companion object {
        /**
         * return array of strings holding the column names that need to be fetched from MediaStore.
         */
        @JvmStatic
        fun getAudioProjection(): Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Both branches request the same five columns plus one folder column:
                // RELATIVE_PATH where it exists, and the DATA file path otherwise.
                arrayOf(
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATE_MODIFIED,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.RELATIVE_PATH,
                )
            } else {
                arrayOf(
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATE_MODIFIED,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DATA,
                )
            }
    }

    /**
     * audioBookPath must be a fragment of a MediaStore relative path on Android 10 and later, but
     * a full directory path on older versions.
     */
    fun listAudioFiles(audioBookPath: String): ArrayList<SavedAudioModel> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val savedAudioList = ArrayList<SavedAudioModel>()
            val collection: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val projection = getAudioProjection()

            // Sorting by DATE_MODIFIED descending in the query gives the list its newest-first
            // order, since the loop below only filters and never reorders.
            val query = context.contentResolver.query(
                collection, projection, null,
                null, MediaStore.Audio.Media.DATE_MODIFIED + " desc"
            )
            if (query != null) {
                val idColumn = query.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val displayNameColumn =
                    query.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                val relativePathColumn =
                    query.getColumnIndexOrThrow(MediaStore.Audio.Media.RELATIVE_PATH)
                val dateModifiedColumn =
                    query.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)
                val sizeColumn = query.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)

                while (query.moveToNext()) {
                    val relativePath = query.getString(relativePathColumn)
                    // This is a case-sensitive substring match, so "Audio Books/Book1" matches the
                    // relative path "Music/Text To Speech/Audio Books/Book1/".
                    if (relativePath.contains(audioBookPath, false)) {
                        val id = query.getString(idColumn)
                        val displayName = query.getString(displayNameColumn)
                        // MediaStore stores seconds, and multiplying by 1000 gives milliseconds to
                        // match File.lastModified in the older branch; for example, 1,500 becomes
                        // 1,500,000.
                        val dateModified = query.getLong(dateModifiedColumn) * 1000

                        val size = query.getLong(sizeColumn).toDouble()
                        val contentUri =
                            Uri.withAppendedPath(collection, id)

                        // Rows that report size 0 are left out of the list.
                        if (size > 0) {
                            savedAudioList.add(
                                SavedAudioModel(
                                    displayName,
                                    relativePath,
                                    contentUri.toString(),
                                    dateModified,
                                    size
                                )
                            )
                        }
                    }
                }
                if (query.isClosed.not()) {
                    query.close()
                }
            }
            return savedAudioList
        } else {
            val dirPath = File(audioBookPath)
            val audioFiles = ArrayList<SavedAudioModel>()
            Log.e("AudioBookOutputFileFetchingTasks", "FilesFrom " + dirPath.absolutePath)
            // listFiles returns null when the path is missing or is not a directory, which gives
            // an empty list.
            val allFiles = dirPath.listFiles()
            allFiles?.forEach {
                if (!it.isDirectory) {
                    audioFiles.add(
                        SavedAudioModel(
                            it.name,
                            it.path,
                            it.absolutePath,
                            it.lastModified(),
                            it.length().toDouble()
                        )
                    )
                }
            }
            // Sorting restores newest-first order, because listFiles returns entries in no set
            // order.
            audioFiles.sortByDescending { it.lastModified }
            return audioFiles
        }
    }
}
