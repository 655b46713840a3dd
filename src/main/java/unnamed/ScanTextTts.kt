package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import java.util.Locale

/**
 * The device engine of the scan screen. The callbacks run on the main thread: [onReady] once the
 * engine is up, [onStart]/[onDone] with an utterance id, [onRange] with the id and the word's
 * [start, end) in that utterance, [onError] when speaking fails.
 */
class ScanTextTts(
    context: Context,
    private val onReady: () -> Unit,
    private val onStart: (String) -> Unit,
    private val onRange: (String, Int, Int) -> Unit,
    private val onDone: (String) -> Unit,
    private val onError: () -> Unit,
) {
    private val main = Handler(Looper.getMainLooper())
    @JvmField var ready = false
    @JvmField var locale: Locale? = null
    @JvmField var voice: Voice? = null
    @JvmField var pitch = 1f
    @JvmField var speechRate = 1f

    @JvmField
    val textToSpeech: TextToSpeech = TextToSpeech(context) { status ->
        main.post {
            ready = status == TextToSpeech.SUCCESS
            if (ready) onReady() else onError()
        }
    }

    init {
        textToSpeech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
                main.post { onStart.invoke(utteranceId) }
            }

            override fun onDone(utteranceId: String) {
                main.post { onDone.invoke(utteranceId) }
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) {
                main.post { onError.invoke() }
            }

            override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
                main.post { onRange.invoke(utteranceId, start, end) }
            }
        })
    }

    /** Applies locale, voice, pitch and rate to the engine (once it is ready). */
    fun applySettings() {
        if (!ready) return
        locale?.let { textToSpeech.language = it }
        voice?.let { textToSpeech.voice = it }
        textToSpeech.setPitch(pitch)
        textToSpeech.setSpeechRate(speechRate)
    }
}
