/*
 * Reads audio book pages aloud one after another with TextToSpeech.speak and reports page start,
 * page done, end of book and the spoken ranges to AudioBookScreen through task.scope. Each onDone
 * for the active utterance waits about 500 ms, advances task.currentPageIndex and speaks the next
 * page under a new id kept in task.activeUtteranceId and in the shared params map. pages is
 * indexed with task.totalPages as the bound, so totalPages must not exceed pages.size.
 */
package app.tts

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import app.audiobook.ui.AudioBookScreen
import com.velvirel.text2speech.models.AudioBookPage
import kotlinx.coroutines.launch
import java.util.UUID

class PagedSpeechListener(
    private val task: Text2SpeechTask,
    private val scope: AudioBookScreen,
    private val params: HashMap<String, String>,
    private val pages: MutableList<AudioBookPage>
) : UtteranceProgressListener() {

    override fun onStart(utteranceId: String) {
        task.scope.launch { scope.onPageStarted(task.currentPageIndex) }
    }

    override fun onDone(utteranceId: String) {
        // Completions for any id other than the active one are ignored, so a flushed or older
        // utterance cannot advance the page.
        if (utteranceId != task.activeUtteranceId) return

        val thread = Thread.currentThread()

        // Object.wait may only be called while holding that object's monitor; without this block
        // it throws IllegalMonitorStateException.
        synchronized(thread) {

            task.scope.launch { scope.onPageDone(task.currentPageIndex) }

            // Short pause before moving on to the next page
            try {
                (thread as java.lang.Object).wait(500)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            task.currentPageIndex += 1
            Log.e(
                "Text2SpeechTask",
                "onDone: currentPageIndex : ${task.currentPageIndex} totalPages : ${task.totalPages}"
            )

            if (task.currentPageIndex < task.totalPages) {
                // Next page still exists
                task.activeUtteranceId = UUID.randomUUID().toString()
                // params is reused between pages and cleared so that it carries only the new
                // utterance id.
                params.clear()
                params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = task.activeUtteranceId

                val nextPage = pages[task.currentPageIndex]
                task.currentPage = nextPage
                val text = task.currentPage!!.text
                Log.e(
                    "Text2SpeechTask",
                    "onDone: currentPageText : $text For Page : ${task.currentPageIndex}"
                )

                // QUEUE_FLUSH drops anything still queued before the next page starts.
                task.tts?.speak(text, TextToSpeech.QUEUE_FLUSH, params)
            } else {
                task.scope.launch { scope.onAllPagesDone() }
            }
        }
    }

    override fun onError(utteranceId: String) {}

    override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
        super.onRangeStart(utteranceId, start, end, frame)
        // start and end are character offsets within the current page's text, which the screen
        // uses to highlight the spoken words.
        task.scope.launch { scope.highlightText(start, end) }
    }
}
