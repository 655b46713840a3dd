package app.audiobook

import app.tts.ProgressListener
import java.io.File

/**
 * Removes a legacy file or folder once the gallery save has copied all of it
 * ([kind] 0 = a folder, 1 = a single file).
 */
class MoveCallback(val source: File, val kind: Int) : ProgressListener {
    override fun onProgress(total: Int, saved: Int, path: String) {
        if (saved == total) {
            if (kind == 0) source.deleteRecursively() else source.delete()
        }
    }
}
