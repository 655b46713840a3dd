/*
 * Builds the list of audio book folders, each an AudioBookOutput with a name, path, file count and
 * latest modification time. On Android 10 and later it walks every external MediaStore audio row
 * and keeps the rows under the Music/Text To Speech/Audio Books/ relative path. It groups those
 * rows by relative path in two maps, one holding counts and one holding the newest time. On older
 * versions it instead lists the subdirectories of Text To Speech/Audio Books/ on external storage,
 * creating that folder if needed. Entries therefore come from grouped MediaStore rows in the first
 * case and from directories on disk in the second.
 */
package app.audiobook

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.velvirel.text2speech.models.AudioBookOutput
import java.io.File

class AudioBookFolderFetcher(private val context: Context) {
    fun listAudioBookFolders(): ArrayList<AudioBookOutput> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val videoFolderList = ArrayList<AudioBookOutput>()
            val collection: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Audio.Media.RELATIVE_PATH
            )

            val query = context.contentResolver.query(
                collection, projection, null,
                null, MediaStore.Audio.Media.DATE_MODIFIED + " desc"
            )
            // folderMap counts matching rows per folder path, and folderSizeMap holds the newest
            // modification time in milliseconds seen for that path.
            val folderMap = HashMap<String, Int>()
            val folderSizeMap = HashMap<String, Long>()
            val excludedFolderList: ArrayList<String?> = ArrayList()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                excludedFolderList.add(com.bumptech.glide.d_2.i())
            } else {
                val appDir = com.bumptech.glide.d_2.j()
                excludedFolderList.add(appDir?.absolutePath)
            }
            if (query != null) {
                val idColumn = query.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val pathColumn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    query.getColumnIndexOrThrow(MediaStore.Audio.Media.RELATIVE_PATH)
                } else {
                    query.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                }
                val dateModifiedColumn =
                    query.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)

                while (query.moveToNext()) {
                    val id = query.getString(idColumn)
                    var relativePath = query.getString(pathColumn)
                    // Only rows under Music/Text To Speech/Audio Books/ are counted; a book
                    // folder's relative path looks like "Music/Text To Speech/Audio Books/Book1/".
                    if (relativePath.contains(
                            Environment.DIRECTORY_MUSIC + File.separator + "Text To Speech"
                                    + File.separator + "Audio Books" + File.separator,
                            false
                        )
                    ) {
                        val dateModified = query.getLong(dateModifiedColumn) * 1000

                        val contentUri =
                            Uri.withAppendedPath(collection, id)
                        Log.e(
                            "SavedAudioBookFetchingT",
                            "fetchVideoFolderList: relativePath :$relativePath, Uri : $contentUri"
                        )

                        //on older versions the path column holds the file path, so use its parent directory.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            relativePath = File(relativePath).parent
                        }
                        // A folder equal to any entry of excludedFolderList is skipped before
                        // counting, so it never appears in the result.
                        if (excludedFolderList.contains(relativePath)) {
                            Log.e(
                                "SavedAudioBookFetchingT",
                                "fetchVideoFolderList: relativePath == appOutputDir relativePath : \$relativePath"
                            )
                            continue
                        }

                        // The first row for a folder starts its count at 1 and stores its time
                        // only if that time is positive. Later rows add one to the count and keep
                        // the larger time, treating a missing time as 0. For example, three rows
                        // with times 5000, 3000 and 8000 give a count of 3 and a time of 8000.
                        if (folderMap.containsKey(relativePath).not()) {
                            folderMap[relativePath!!] = 1
                            if (dateModified > 0L) {
                                folderSizeMap[relativePath] = dateModified
                            }
                        } else {
                            folderMap[relativePath!!] = folderMap[relativePath]!! + 1
                            if (dateModified > (folderSizeMap[relativePath] ?: 0L)) {
                                folderSizeMap[relativePath] = dateModified
                            }
                        }
                    }
                }
                if (query.isClosed.not()) {
                    query.close()
                }
                // Output order follows HashMap iteration, not the query's date order. The display
                // name is the last path segment, such as "Book1" from "Music/Text To Speech/Audio
                // Books/Book1/", and falls back to the whole key when there is no segment.
                folderMap.keys.forEach { key ->
                    val uri = Uri.parse(key)
                    videoFolderList.add(
                        AudioBookOutput(
                            uri.lastPathSegment ?: key,
                            key,
                            folderMap[key]!!,
                            folderSizeMap[key] ?: 0L
                        )
                    )
                }
            }
            return videoFolderList
        } else {
            val outputList = ArrayList<AudioBookOutput>()

            // On older versions the audio book root is read from disk and created if absent; if
            // mkdirs fails, outDir is null and an empty list is returned.
            val outputDirPath =
                (Environment.getExternalStorageDirectory().path + File.separator + "Text To Speech" + File.separator + "Audio Books" + File.separator)
            val outputDir = File(outputDirPath)
            val outDir: File? = if (outputDir.exists().not()) {
                val isCreated = outputDir.mkdirs()
                if (isCreated) outputDir else null
            } else {
                outputDir
            }

            outDir?.let { file ->
                Log.e("Reading", "FilesFrom " + file.absolutePath)
                file.listFiles()
                    ?.forEach {
                        // Only subdirectories become entries. Each count is the number of entries
                        // directly inside the folder, or 0 when listFiles returns null or nothing,
                        // and the time is the folder's own lastModified.
                        if (it.isDirectory) {
                            var count = 0
                            val files = it.listFiles()
                            if (!files.isNullOrEmpty()) {
                                count = files.size
                            }
                            outputList.add(
                                AudioBookOutput(
                                    it.name,
                                    it.path,
                                    count,
                                    it.lastModified()
                                )
                            )
                        }
                    }
                // Sorting gives newest-first order by folder time.
                outputList.sortByDescending { it.lastModified }
            }
            return outputList
        }
    }
}
