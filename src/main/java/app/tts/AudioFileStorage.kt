package app.tts

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.SavedAudioModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Storage locations and simple file I/O for generated audio files.
 */
class AudioFileStorage(private val context: Context) {

    /** Get or create an mp3 file inside the given sub-folder of the audio books folder. */
    fun getOrCreateAudioFile(subFolderName: String?, fileName: String): File {
        // A null subFolderName is concatenated as the text "null", so the file lands in a folder
        // of that name.
        val savedFilesDir = getAudioBooksDir()
        val newFolder = File(savedFilesDir.absolutePath + File.separator + subFolderName)
        if (!newFolder.exists()) {
            newFolder.mkdirs()
        }
        // ".mp3" is always appended, so fileName is passed without an extension: "chapter1"
        // becomes "chapter1.mp3".
        val file = File(newFolder, "$fileName.mp3")
        if (!file.exists()) {
            // A createNewFile failure is only printed; the File is returned anyway and may not
            // exist on disk.
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file
    }

    /** App-private "Audio_Books" folder inside "Saved_Files". */
    fun getAudioBooksDir(): File {
        // Layout is <external files>/Saved_Files/Audio_Books; missing folders are created on every
        // call.
        val appDir = File(context.getExternalFilesDir(null)?.absolutePath + File.separator + "Saved_Files" + File.separator + "Audio_Books")
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        return appDir
    }

    /**
     * Unlike getOrCreateAudioFile, this file sits directly in Saved_Files, not in Audio_Books.
     * Throws if external storage is unavailable, because of the !!.
     */
    fun getSavedAudioFile(fileTitle: String): File {
        var directory =
                File(context.getExternalFilesDir(null)!!.absolutePath + File.separator + "Saved_Files")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        var file =
                File(directory, "$fileTitle.mp3")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file
    }

    /** App-private external files root. */
    fun getAppFilesDir(): File {
        // The !! throws if getExternalFilesDir returns null, such as when shared storage is not
        // mounted.
        val appDir = File(context.getExternalFilesDir(null)!!.absolutePath)
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        return appDir
    }

    /**
     * Creates Saved_Files if missing, then returns its absolute path as a String.
     */
    fun getSavedFilesPath(): String {
        val directory =
                File(context.getExternalFilesDir(null)?.absolutePath + File.separator + "Saved_Files")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory.absolutePath
    }

    /** The app-private Saved_Files folder, emptied once its audio has moved to the public folder. */
    fun privateStorageDir(): File = File(getSavedFilesPath())

    fun hasSavedFile(fileTitle: String): Boolean {
        val filesPath = getAppFilesDir().absolutePath + File.separator + "Saved_Files"
        val file1 = File(filesPath)
        if (!file1.exists()) {
            file1.mkdirs()
        }
        val savedFile = File(file1, "$fileTitle.mp3")
        // An existing but empty file still counts as saved.
        return savedFile.exists() || savedFile.length() > 0
    }

    /** Copy the saved audio file to [uri] and show a toast with the result. */
    fun exportToUri(uri: Uri, audioToDownload: SavedAudioModel) {
        try {
            // Opened in "w" mode; a null descriptor throws here and ends in the catch below. Each
            // use block closes its descriptor or stream, also when the copy fails.
            context.contentResolver.openFileDescriptor(uri, "w")!!.use { writable ->
                val parcelFileDescriptor = writable.getFileDescriptor()
                FileOutputStream(parcelFileDescriptor).use { fileOutputStream ->
                    // On Android 10 and later the model holds the file's content Uri; before that, its path.
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        context.contentResolver.openInputStream(audioToDownload.getFileUri())!! else FileInputStream(File(audioToDownload.relativePath))).use { inputStream ->
                        // Copies in 1024-byte chunks and writes only the bytes read, since the last
                        // chunk is short: 2500 bytes go out as 1024, 1024 and 452.
                        val buffer = ByteArray(1024)
                        var read: Int
                        while ((inputStream.read(buffer).also { read = it }) != -1) {
                            fileOutputStream.write(buffer, 0, read)
                        }
                    }
                }
            }
            // The success toast shows only after every stream is closed.
            Toast.makeText(
                    context,
                    context.getString(R.string.file_saved_to_public_folder_success),
                    Toast.LENGTH_SHORT
                )
                .show()
        } catch (e: Exception) {
            // Any failure, including a null descriptor, ends here with a long toast instead of an
            // exception.
            e.printStackTrace()
            Log.e("FileIOTasks", "writeFileContent: error : " + e.message)
            Toast.makeText(context, "Could not save file" + e.message, Toast.LENGTH_LONG).show()
        }
    }
}
