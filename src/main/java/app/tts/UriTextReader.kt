package app.tts

import android.content.Context
import android.net.Uri
import java.io.BufferedReader
import java.io.InputStreamReader

/** Reads text content from a document or text-file URI. */
class UriTextReader(private val context: Context) {

    /**
     * A null uri or any read failure yields an empty string, never an exception.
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
            while ((reader.readLine().also { line = it }) != null) {
                // readLine strips line terminators and none are added back, so "a\nb" becomes
                // "ab".
                builder.append(line)
            }
            return builder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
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
        return ""
    }
}
