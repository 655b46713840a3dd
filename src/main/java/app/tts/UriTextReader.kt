package app.tts

import android.content.Context
import android.net.Uri
import java.io.BufferedReader
import java.io.InputStreamReader

/** Reads text content from a document or text-file URI. */
class UriTextReader(private val context: Context) {

    /**
     * A null uri yields an empty string; a read failure is thrown to the caller.
     */
    fun readTextFromUri(uri: Uri?): String {
        if (uri == null) {
            return ""
        }
        var reader: BufferedReader? = null
        val builder = StringBuilder()
        try {
            reader = BufferedReader(InputStreamReader(context.contentResolver.openInputStream(uri)))
            var line: String?
            var separator = ""
            while ((reader.readLine().also { line = it }) != null) {
                // readLine strips line terminators; "\n" is put back between lines, so "a\nb" stays
                // "a\nb".
                builder.append(separator).append(line)
                separator = "\n"
            }
            return builder.toString()
        } finally {
            // Runs after the return inside try too, so the reader is closed on success and on
            // failure.
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
