/*
 * Moves the app's audio files out of older storage locations. migrateLegacyFiles copies every file
 * from an external Text2Speech folder into the saved-files folder of AudioFileStorage, deleting
 * each original after a successful copy. The two move methods hand each audio book folder and each
 * saved file to AudioGallerySaver.saveAudioFiles along with a MoveCallback. migrateFiles,
 * migrateDatabase and finishMigration are thin wrappers over these three methods, and
 * finishMigration also sets the isStorageMigratedV2 flag.
 */
package app.audiobook

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.util.Log
import app.tts.AudioFileStorage
import app.tts.AudioGallerySaver
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class AudioFileMigration(
    val context: Context,
    val storage: AudioFileStorage,
    val mover: AudioGallerySaver
){


    fun migrateLegacyFiles() {
        // Without the WRITE_EXTERNAL_STORAGE grant, the legacy migration does nothing.
        if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            val externalPath = Environment.getExternalStorageDirectory()

            // java.io.File normalizes the doubled separator, so this resolves to the Text2Speech
            // folder at the root of external storage.
            val legacyDir = File(externalPath.absolutePath + File.separator + "/Text2Speech/")
            val ogDir = File(legacyDir.absolutePath)
            if (ogDir.exists()) {
                ogDir.listFiles()?.let { allFiles ->
                    allFiles.forEach { file ->
                        //doing file migration
                        try {
                            val newFile =
                                File(storage.getSavedFilesPath() + File.separator + file.name)
                            // The FileOutputStream below truncates an existing file, so a
                            // same-named file already in the target folder is overwritten.
                            if (newFile.exists().not()) newFile.createNewFile()

                            val fileInStream = FileInputStream(file)
                            try {
                                val fileOutStream = FileOutputStream(newFile)
                                try {
                                    val b = ByteArray(1024)
                                    var noOfBytes = 0
                                    // read returns the number of bytes filled, or -1 at the end of
                                    // the file. Writing only noOfBytes keeps stale bytes out of
                                    // the last chunk; for example, a 2500-byte file is copied as
                                    // 1024, 1024 and 452 bytes.
                                    while (fileInStream.read(b).also { noOfBytes = it } != -1) {
                                        fileOutStream.write(b, 0, noOfBytes)
                                    }

                                    fileOutStream.flush()
                                } finally {
                                    fileOutStream.close()
                                }
                            } finally {
                                fileInStream.close()
                            }
                            // The original is deleted only after both streams close without an
                            // exception. Any failure, including a subdirectory that
                            // FileInputStream cannot open, leaves the file in place and moves on
                            // to the next one.
                            file.delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    //deleting root dir
                    if (legacyDir.exists()) {
                        // File.delete removes a directory only when it is empty, so the folder
                        // stays if any file failed to move.
                        legacyDir.delete()
                    }
                }
            }
        }
    }

    fun moveAudioBooksToGallery() {
        Log.e("SavedAudioFileMigration", "moveAudioBooksToGalley: called")

        val audioBooksDir = storage.getAudioBooksDir()
        if (audioBooksDir.isDirectory) {
            audioBooksDir.listFiles()?.let { allFiles ->
                Log.e(
                    "SavedAudioFileMigration",
                    "moveAudioBookFilesOrDirToGalley: allFiles : ${allFiles.size}"
                )
                allFiles.forEach {
                    // Only subdirectories are handed over here, while moveSavedAudioFiles hands
                    // over only regular files.
                    if (it.isDirectory) {
                        mover.saveAudioFiles(
                            it.absolutePath, MoveCallback(it, 0)
                        )
                    }
                }
            }
        }
    }

    fun moveSavedAudioFiles() {
        val savedAudioDir = File(storage.getSavedFilesPath())
        if (savedAudioDir.isDirectory) {
            savedAudioDir.listFiles()?.let { allFiles ->
                allFiles.forEach {
                    if (it.isFile) {
                        mover.saveAudioFiles(
                            it.absolutePath, MoveCallback(
                                it, 1
                            )
                        )
                    }
                }
            }
        }
    }

    // The three steps the TTS screen runs once, in this order, while "isStorageMigratedV2" is
    // unset.
    fun migrateFiles() = migrateLegacyFiles()

    fun migrateDatabase() = moveAudioBooksToGallery()

    /** Moves the saved files, then records the migration in the functionality tracker's file. */
    fun finishMigration() {
        moveSavedAudioFiles()
        // The flag is written without any result from moveSavedAudioFiles, which returns nothing,
        // and apply saves it asynchronously.
        context.getSharedPreferences("functionality_tracker", Context.MODE_PRIVATE)
            .edit().putBoolean("isStorageMigratedV2", true).apply()
    }
}
