/*
 * Deletes a file or a whole directory tree, either on the caller's thread or on a small thread
 * pool of its own. The recursive step logs each deletion and whether it succeeded.
 */
package app.tts

import android.util.Log
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

/**
 * Recursively deletes files in the app's private storage.
 */
class PrivateStorageCleaner(val fileStorage: AudioFileStorage) {

    /**
     * With two threads, two deleteRecursively calls can run at the same time.
     */
    private val executor: ThreadPoolExecutor =
        Executors.newFixedThreadPool(2) as ThreadPoolExecutor

    /** Deletes [file] and everything under it, on this cleaner's own threads. */
    fun deleteRecursively(file: File) {
        executor.execute { deleteFiles(file) }
    }

    /**
     * deleteFiles runs on the calling thread and returns only when the whole tree is done.
     */
    companion object {
        /** Recursively delete [file], logging each deleted file/directory. */
        @JvmStatic
        fun deleteFiles(file: File) {
            if (file.isFile) {
                val result = file.delete()
                Log.e(
                    "PrivateStorageCleanupTa",
                    "deletePrivateStorageFiles: fileDeleted : " + file.absolutePath + " result : " + result
                )
                return
            }
            // A path that is neither a file nor a directory, for example one that does not exist,
            // is left alone and nothing is logged.
            if (file.isDirectory) {
                val children = file.listFiles()
                if (children != null) {
                    for (child in children) {
                        deleteFiles(child)
                    }
                }
                // The directory is deleted only after its children, because File.delete removes
                // only empty directories; if listFiles returned null, this delete is attempted
                // anyway.
                val result = file.delete()
                Log.e(
                    "PrivateStorageCleanupTa",
                    "deletePrivateStorageFiles: directoryDeleted : " + file.absolutePath + " result : " + result
                )
            }
        }
    }
}
