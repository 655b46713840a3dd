/*
 * Creates the website reader's TextToSpeech engine with US locale and rate 1, and registers init
 * and utterance listeners that receive this controller. locale, speechRate, pitch and voice stay
 * plain fields until applySettings passes them to the engine.
 */
package app.reader.listeners

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity
import app.pdfreader.PdfWordHighlighter
import app.pdfreader.TtsInitListener
import app.pdfreader.UtteranceListener
import java.util.Locale

class TtsController(
    context: WebsiteReaderActivity,
    val listener: ChunkSelectListener,
    val progressListener: PdfWordHighlighter,
    val errorListener: ChunkSelectListener) {

    val mainHandler = Handler(Looper.getMainLooper())
    val tts: TextToSpeech
    var locale: Locale = Locale.US
    var speechRate = 1.0f
    var pitch = 1.0f
    var ready = false

    init {
        tts = TextToSpeech(context.applicationContext, TtsInitListener(2, this))
        tts.setLanguage(locale)
        tts.setSpeechRate(1f)
        tts.setOnUtteranceProgressListener(UtteranceListener(1, this))
    }

    var voice: Voice? = null

    /**
     * MultiHolder calls this after changing speechRate or pitch. Locale, rate and pitch are sent
     * on every call, and a null voice skips setVoice.
     */
    fun applySettings() {
       val tts = tts
       tts.setLanguage(locale)
       tts.setSpeechRate(speechRate)
       tts.setPitch(pitch)
       val selectedVoice = voice
        if (selectedVoice != null) {
            tts.setVoice(selectedVoice)
        }
    }


}
