package progress

import androidx.lifecycle.MutableLiveData
import app.tts.ProgressListener

/**
 * Progress of copying a folder of saved files (an audiobook) to the gallery: the (total, saved)
 * counts are posted to [progress]; [totalFiles] is the folder's entry count.
 */
class DirectorySaveCallback(
    val totalFiles: Int,
    val owner: Any?,
    val progress: MutableLiveData<Pair<Int, Int>>,
) : ProgressListener {
    override fun onProgress(total: Int, saved: Int, path: String) {
        progress.postValue(Pair(total, saved))
    }
}
