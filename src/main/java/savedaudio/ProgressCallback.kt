package savedaudio

import android.os.Handler
import android.os.Looper
import app.tts.ProgressListener
import app.ui.binding.DispatchTask

/**
 * Progress of copying a saved file to the gallery, shown in the save-to-gallery dialog (kind 1,
 * target = that dialog): the percentage, "saved/total", and the folder once all are copied.
 */
class ProgressCallback(val kind: Int, val target: Any?) : ProgressListener {
    override fun onProgress(total: Int, saved: Int, path: String) {
        val dialog = target as DispatchTask
        val percent = if (total > 0) saved * 100 / total else 100
        Handler(Looper.getMainLooper()).post { dialog.updateProgress(percent, "$saved/$total", path) }
    }
}
