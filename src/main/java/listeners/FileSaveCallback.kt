package listeners

import androidx.lifecycle.MutableLiveData
import app.tts.ProgressListener

/**
 * Progress of copying one saved file to the gallery (kind 7, from the save-as-audio dialog): the
 * (total, saved) counts are posted to [progress].
 */
class FileSaveCallback(
    val kind: Int,
    val owner: Any?,
    val progress: MutableLiveData<Pair<Int, Int>>,
) : ProgressListener {
    override fun onProgress(total: Int, saved: Int, path: String) {
        progress.postValue(Pair(total, saved))
    }
}
