/*
 * Deletes audio entries by Uri, one at a time. On Android 10 and later it deletes through the
 * ContentResolver; on older versions it treats the Uri's string as a file path. Results are either
 * logged or discarded.
 */
package app.audiobook

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import java.io.File

class SavedAudioDeleter(private val context: Context) {

    fun deleteFiles(fileUriList: ArrayList<Uri>) {
        val contentResolver: ContentResolver = context.contentResolver
        for (fileUri in fileUriList) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentResolver.delete(
                    fileUri,
                    null, null
                )
            } else {
                // This works only when the Uri was built from a plain path, such as the absolute
                // paths the fetchers store on older versions.
                val filePath = fileUri.toString()
                val result = File(filePath).delete()
                Log.e(
                    "SavedAudioFilesDeleting",
                    "deleteSavedFiles: filePath : $filePath result : $result"
                )
            }
        }
    }
}
