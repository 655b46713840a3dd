/*
 * Opens a saved speech in the player screen from a coroutine tied to the activity's lifecycle. The
 * metadata is read off the main thread. If no metadata is found, a bare audio uri is shown as a
 * minimal speech, and if there is no uri either, the screen closes.
 */
package unnamed

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.velvirel.text2speech.R
import com.velvirel.text2speech.tasks.functionalTasks.GeneratedSpeech
import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Loads a stored generated speech by its id or audio file name (or plays a bare audio uri). */
object SavedSpeechCoroutine {
    @JvmStatic
    fun load(activity: GeneratedSpeechActivity, speechId: String?, fileName: String?, uri: Uri?) {
        activity.lifecycleScope.launch {
            // The id wins over the file name. loadSpeech accepts either, since it strips ".wav"
            // from the file name.
            val key = speechId ?: fileName
            val speech = withContext(Dispatchers.IO) { key?.let { ProTtsGeneration.loadSpeech(activity, it) } }
            if (speech != null) {
                // An audio uri passed in takes the place of the stored file in the speech folder.
                val audio = uri ?: Uri.fromFile(File(File(activity.filesDir, ProTtsGeneration.SPEECH_DIR), speech.audioFileName))
                ActivityCoroutine.show(activity, speech, audio, emptyList(), true)
                return@launch
            }
            // Without metadata and without a uri there is nothing to play, so the screen shows a
            // toast and closes.
            if (uri == null) {
                Toast.makeText(activity, R.string.speech_not_found, Toast.LENGTH_LONG).show()
                activity.finish()
                return@launch
            }
            val title = activity.intent.getStringExtra("speech_title") ?: uri.lastPathSegment.orEmpty()
            val duration = withContext(Dispatchers.IO) { ActivityCoroutine.durationOf(activity, uri) }
            // The bare speech uses the uri string as its id, the title as its file name and empty
            // text. Its duration is read from the audio itself.
            val bare = GeneratedSpeech(uri.toString(), title, "", System.currentTimeMillis(), duration, "", title, audioUri = uri.toString())
            ActivityCoroutine.show(activity, bare, uri, emptyList(), false)
        }
    }
}
