/*
 * Lists saved audio files that sit directly in the Text To Speech folder, newest first. On Android
 * 10 and later it asks MediaStore for audio rows whose relative path equals Music/Text To Speech/
 * and builds content Uri strings for them. On older versions it reads that folder on external
 * storage and uses absolute file paths instead.
 */
package app.audiobook

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.velvirel.text2speech.models.SavedAudioModel
import java.io.File

class SavedAudioFetcher(private val context: Context) {
    fun listSavedAudio(): ArrayList<SavedAudioModel>{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            val savedAudioList = ArrayList<SavedAudioModel>()
            val collection: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.RELATIVE_PATH,
            )
            // This is an exact match, so files in subfolders such as Music/Text To Speech/Audio
            // Books/Book1/ are not returned here.
            val selection = MediaStore.Audio.Media.RELATIVE_PATH + "=?"
            val selectionArgs = arrayOf(
                Environment.DIRECTORY_MUSIC + File.separator + "Text To Speech" + File.separator
            )

           val query = context.contentResolver.query(
                collection, projection, selection,
                selectionArgs, MediaStore.Audio.Media.DATE_MODIFIED + " desc"
            )
            query?.let {
                val idColumn = query.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val displayNameColumn = query.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                val relativePathColumn = query.getColumnIndexOrThrow(MediaStore.Audio.Media.RELATIVE_PATH)
                val dateModifiedColumn = query.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)
                val sizeColumn = query.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)

                while (query.moveToNext()) {

                    // Get values of columns for a given audio file.
                    val id = query.getString(idColumn)
                    val displayName = query.getString(displayNameColumn)
                    val relativePath = query.getString(relativePathColumn)
                    // Multiplying seconds by 1000 gives milliseconds, the unit that
                    // File.lastModified uses in the older branch.
                    val dateModified = query.getLong(dateModifiedColumn) * 1000

                    val size = query.getLong(sizeColumn).toDouble()
                    // The content Uri is the collection Uri with the row id appended as a path
                    // segment.
                    val contentUri = Uri.withAppendedPath(collection, id)

                    // Rows with size 0 are skipped.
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
            // The cursor is closed outside the let block, so a null cursor simply yields an empty
            // list.
            if (query?.isClosed == false) query.close()
            return savedAudioList
        }else{

            val savedAudioList = ArrayList<SavedAudioModel>()
            val outputDirPath = (Environment.getExternalStorageDirectory().path + File.separator +
                    "Text To Speech" + File.separator)
            val outputDir = File(outputDirPath)
            // The folder is created when absent; if mkdirs fails, outDir is null and an empty list
            // is returned.
            val outDir: File? = if(outputDir.exists().not()){
                val isCreated = outputDir.mkdirs()
                if(isCreated) outputDir else null
            }else { outputDir }

            outDir?.let { file ->
                Log.e("Reading","FilesFrom "+file.absolutePath)
                val allFiles = file.listFiles()
                allFiles?.forEach {
                    if(it.isDirectory.not()){
                        // The absolute path fills the same slot that the Uri string fills on
                        // Android 10 and later, and lastModified is already in milliseconds.
                        savedAudioList.add(SavedAudioModel(it.name, it.path, it.absolutePath, it.lastModified(), it.length().toDouble()))
                    }
                }
                // The list is re-sorted by time because listFiles returns entries in no set order.
                savedAudioList.sortByDescending{it.lastModified}
            }

            return savedAudioList
        }
    }
}
