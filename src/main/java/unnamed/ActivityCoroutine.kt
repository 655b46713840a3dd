/*
 * Builds the speech a GeneratedSpeechActivity shows. File and metadata reads run on Dispatchers.IO
 * inside the activity's lifecycleScope, and view work resumes on the launching dispatcher. Both
 * loaders end in show, which stores the speech, URI and part offsets on the activity and only then
 * calls bindSpeech, so binding sees the new values. durationOf supplies each part's length for the
 * offsets.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.velvirel.text2speech.R
import com.velvirel.text2speech.tasks.functionalTasks.GeneratedSpeech
import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Loads what GeneratedSpeechActivity plays, off the main thread, then binds it to the screen. */
object ActivityCoroutine {

    /** The speech a Pro generation just saved at [outputPath]. */
    @JvmStatic
    fun loadGenerated(activity: GeneratedSpeechActivity, outputPath: String) {
        activity.lifecycleScope.launch {
            val speech = withContext(Dispatchers.IO) { ProTtsGeneration.loadSpeech(activity, outputPath) }
            // A null speech goes to the failure path and leaves the spinner and play button as
            // they were.
            if (speech == null) {
                activity.onGenerationFailed()
                return@launch
            }
            activity.generating = false
            activity.binding.playLoadingSpinner.visibility = View.GONE
            activity.binding.btnPlayPause.isEnabled = true
            activity.binding.btnPlayPause.alpha = 1f
            show(activity, speech, Uri.fromFile(File(outputPath)), emptyList(), true)
        }
    }

    /** A saved audio file, or a folder of part files, played without its text. */
    @JvmStatic
    fun loadSavedAudio(activity: GeneratedSpeechActivity, saved: SavedSpeechOptions) {
        activity.lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                // A folder becomes its plain files sorted by name, which is the play order, and an
                // unreadable folder gives an empty list. Otherwise one URI is used, with the saved
                // URI taking precedence over the folder path.
                val files = if (saved.kind == SavedSpeechKind.FOLDER && saved.folder != null) {
                    File(saved.folder).listFiles()?.filter { it.isFile }?.sortedBy { it.name }?.map { Uri.fromFile(it) }.orEmpty()
                } else {
                    listOfNotNull(saved.uri?.let(Uri::parse) ?: saved.folder?.let { Uri.fromFile(File(it)) })
                }
                // Offsets are running sums. Parts of 3000 and 2000 ms start at 0 and 3000, and
                // start ends as the 5000 ms total.
                var start = 0L
                val offsets = files.map { uri ->
                    SegmentOffset(uri, start, durationOf(activity, uri)).also { start += it.durationMs }
                }
                offsets to start
            }
            val (offsets, total) = loaded
            // When there is nothing to play, a toast is shown and then the screen closes.
            if (offsets.isEmpty()) {
                Toast.makeText(activity, R.string.speech_not_found, Toast.LENGTH_LONG).show()
                activity.finish()
                return@launch
            }
            // The title falls back from the saved name to the speech_title extra to the first
            // part's file name.
            val title = saved.name ?: activity.intent.getStringExtra("speech_title") ?: offsets.first().uri.lastPathSegment.orEmpty()
            val speech = GeneratedSpeech(
                saved.uri ?: saved.folder.orEmpty(), title, "", saved.modified, total, "", title,
                audioUri = offsets.first().uri.toString(),
            )
            show(activity, speech, offsets.first().uri, offsets, false)
        }
    }

    internal fun show(
        activity: GeneratedSpeechActivity,
        speech: GeneratedSpeech,
        uri: Uri,
        offsets: List<SegmentOffset>,
        withText: Boolean,
    ) {
        activity.speech = speech
        activity.speechUri = uri
        activity.segmentOffsets = offsets
        // Saved audio passes false, so its text controls stay off. Generated speech also needs
        // non-blank text.
        activity.controlsEnabled = withText && speech.text.isNotBlank()
        activity.bindSpeech()
    }

    /**
     * Returns milliseconds read from metadata. A missing, non-numeric or failing read gives 0, so
     * that part adds nothing to later offsets. The retriever is released either way.
     */
    internal fun durationOf(context: Context, uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }
}
