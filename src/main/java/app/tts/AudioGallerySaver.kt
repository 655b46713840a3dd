package app.tts

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

/**
 * Copies the app's saved audio files out of private storage into the public
 * music location (the media store on Android Q+, or a plain directory on
 * older releases), reporting progress to a listener.
 */
class AudioGallerySaver(private val context: Context) {

    val executor: ThreadPoolExecutor =
        Executors.newFixedThreadPool(2) as ThreadPoolExecutor

    /**
     * Both counters are reset at the start of each batch and reported through the listener.
     */
    private var savedCount = 0
    private var totalCount = 0

    /**
     * Copy the file at [path] to the public music location, reporting progress
     * to [listener]. The destination depends on the Android version. A saved file listed from
     * MediaStore (Android 10 and later) comes as its content Uri: it is read through that Uri, and
     * its copy keeps the file's display name.
     */
    fun saveAudioFilesToPublicStorage(path: String, listener: ProgressListener) {
        val source = Uri.parse(path).takeIf { it.scheme == ContentResolver.SCHEME_CONTENT }
        val fileToBeSaved1 = if (source == null) File(path) else File(context.contentResolver.query(
            source, arrayOf(MediaStore.Audio.Media.DISPLAY_NAME), null, null, null)!!.use { it.moveToFirst(); it.getString(0) })
        val toBeSavedList: MutableList<File> =
            ArrayList<File>()
        toBeSavedList.add(fileToBeSaved1)
        // From Android Q the copy goes through MediaStore under "Music/Text To Speech/". Earlier
        // releases write a plain folder at the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertIntoMediaStore(toBeSavedList, Environment.DIRECTORY_MUSIC + File.separator + "Text To Speech" + File.separator, listener, source)
        } else {
            var rootPublicDir: File? = File(Environment.getExternalStorageDirectory().path + File.separator + "Text To Speech" + File.separator)
            // If the folder cannot be created, nothing is copied and the listener is never called.
            if (rootPublicDir != null && !rootPublicDir.exists() && !rootPublicDir.mkdirs()) {
                rootPublicDir = null
            }
            if (rootPublicDir != null) {
                copyIntoPublicDirectory(toBeSavedList, rootPublicDir.absolutePath, listener)
            }
        }
    }

    fun saveAudioFiles(path: String, listener: ProgressListener) = saveAudioFilesToPublicStorage(path, listener)

    /** [source], when given, is the content Uri read in place of the one file in [files]. */
    fun insertIntoMediaStore(files: List<File>, relativePath: String, listener: ProgressListener, source: Uri? = null) {
        totalCount = files.size
        savedCount = 0
        // Progress is first sent with 0 saved, so one file reports (1, 0) and then (1, 1).
        listener.onProgress(totalCount, savedCount, relativePath)
        for (file in files) {
            val fileName = file.name
            val contentResolver: ContentResolver = context.contentResolver
            val contentValues: ContentValues = ContentValues()
            contentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, relativePath)
            contentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*")
            contentValues.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName)
            // IS_PENDING keeps the entry hidden from other apps until the copy finishes and the
            // flag is cleared below.
            contentValues.put(MediaStore.Audio.Media.IS_PENDING, true)
            val audioUri: Uri? =
                contentResolver.insert(
                    MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL),
                    contentValues
                )
            // When insert returns null the file is skipped but still counted as saved.
            if (audioUri != null) {
                // A failed copy has its pending entry removed, so no partial file is listed.
                if (!copyFileToDestination(file, audioUri, source)) contentResolver.delete(audioUri, null, null) else {
                    contentValues.put(MediaStore.Audio.Media.IS_PENDING, false)
                    contentResolver.update(audioUri, contentValues, null, null)
                }
            }
            // Counted even if the copy failed, so the progress still reaches its end.
            savedCount++
            listener.onProgress(totalCount, savedCount, relativePath)
        }
    }

    fun copyIntoPublicDirectory(files: List<File>, destinationPath: String, listener: ProgressListener) {
        totalCount = files.size
        savedCount = 0
        listener.onProgress(totalCount, savedCount, destinationPath)
        for (file in files) {
            val fileName = file.name
            val destination = File(destinationPath + File.separator + fileName)
            val destUri = Uri.fromFile(destination)
            if (!copyFileToDestination(file, destUri)) destination.delete()
            savedCount++
            listener.onProgress(totalCount, savedCount, destinationPath)
        }
    }

    /**
     * Errors are logged and not propagated; the result tells whether the copy finished.
     */
    fun copyFileToDestination(source: File, uri: Uri?, sourceUri: Uri? = null): Boolean {
        try {
            context.contentResolver.openFileDescriptor((uri)!!, "w")!!.use { writable ->
                val parcelFileDescriptor = writable.fileDescriptor
                FileOutputStream(parcelFileDescriptor).use { fileOutputStream ->
                    (if (sourceUri == null) FileInputStream(source) else context.contentResolver.openInputStream(sourceUri)!!).use { inputStream ->
                        // Chunked copy; only the bytes actually read are written, so the last short
                        // chunk stays exact.
                        val buffer = ByteArray(1024)
                        var read: Int
                        while ((inputStream.read(buffer).also { read = it }) != -1) {
                            fileOutputStream.write(buffer, 0, read)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("SaveAudioToGalleryTask", "writeFileContent: error : " + e.message)
            return false
        }
        return true
    }
}
