package app.reader.listeners

import android.speech.tts.Voice
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.VoiceModel
import app.viewmodel2.IapCacheViewModel
import java.util.Locale
import oh.r_2
import oh.s_2

/**
 * Defaults are US locale, rate and pitch of 1.0, and autoplay on.
 */
class TtsSettings : IapCacheViewModel() {

    var voiceModel: VoiceModel? = null
    var languageModel: LanguageModel? = null
    var voice: Voice? = null
    var highlightEnabled = false
    var sourceLabel: String? = null
    var wordWrap = false
    var chunkSize = 0
    var chunkOverlap = 0

    var locale: Locale = Locale.US
    var speechRate = 1.0f
    var pitch = 1.0f

    var languageDefault: Any? = r_2.n
    /**
     * Copies languageDefault once, at construction.
     */
    var languageFallback: Any? = languageDefault
    var voiceDefault: Any? = s_2.n

    var autoplay: Boolean = true
}
