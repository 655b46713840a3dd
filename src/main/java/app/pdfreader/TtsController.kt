/*
 * Owns a TextToSpeech engine for the PDF reader. applySettings pushes locale, rate, pitch and any
 * chosen voice to the engine. It runs once at construction and again after a successful init.
 * Utterance progress arrives through UtteranceListener, which posts work to mainHandler.
 */
package app.pdfreader

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import java.util.Locale

class TtsController(
    activity: PDFReaderActivity,
    val lifecycleOwner: () -> Unit,
    val onReady: PdfChunkSelector,
    val highlighter: PdfWordHighlighter,
    val onProgress: PdfChunkSelector,
) {
    val mainHandler = Handler(Looper.getMainLooper())
    var ready = false

    var locale: Locale = Locale.US
    var voice: Voice? = null
    var speechRate: Float = 1f
    var pitch: Float = 1f

    /**
     * The listener's kind 0 is what makes TtsInitListener cast its target to this class.
     */
    val tts = TextToSpeech(activity.applicationContext, TtsInitListener(0, this))

    init {
        applySettings()
        tts.setOnUtteranceProgressListener(UtteranceListener(0, this))
    }

    fun applySettings() {
        tts.setLanguage(locale)
        tts.setSpeechRate(speechRate)
        tts.setPitch(pitch)
        voice?.let(tts::setVoice)
    }
}
