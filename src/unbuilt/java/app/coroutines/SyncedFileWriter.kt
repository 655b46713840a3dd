package app.coroutines

import com.google.android.gms.internal.ads.at0
import com.google.android.gms.internal.ads.ys0
import java.io.File
import java.io.FileOutputStream

/**
 * A [FileScope] that writes a value to its file and syncs it to disk.
 */
public class SyncedFileWriter(file: File) : FileScope(file), WriteScope {
    override suspend fun writeData(value: Any?) {
        // Writes after close are rejected.
        if (closed.get()) {
            throw IllegalStateException("This scope has already been closed.")
        }
        // Opening truncates the file; use closes the stream even if the write throws.
        FileOutputStream(file).use { fos ->
            at0.a
            (value as ys0).c(OutputStreamWrapper(fos, 0))
            // Forces the bytes to the storage device before the stream closes and the call
            // returns.
            fos.fd.sync()
        }
    }
}
