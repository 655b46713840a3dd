package app.reader.listeners

import android.speech.tts.Voice
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.VoiceModel
import app.viewmodel2.IapCacheViewModel
import java.util.Locale

/**
 * Playback state of the website reader. Defaults are US locale, rate and pitch of 1.0, and autoplay
 * on.
 */
class TtsSettings : IapCacheViewModel() {

    var voiceModel: VoiceModel? = null
    var languageModel: LanguageModel? = null
    var voice: Voice? = null
    var isPlaying = false
    var url: String? = null
    var isPaused = false
    var chunkIndex = 0
    var charOffset = 0

    var locale: Locale = Locale.US
    var speechRate = 1.0f
    var pitch = 1.0f

    var chunks: List<SpeechChunk> = emptyList()
    /**
     * Copies chunks once, at construction.
     */
    var queuedChunks: List<SpeechChunk> = chunks
    var chunkMap: Map<String, Int> = emptyMap()

    var autoplay: Boolean = true
}
