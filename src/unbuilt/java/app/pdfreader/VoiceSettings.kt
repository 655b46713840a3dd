package app.pdfreader

import android.speech.tts.Voice
import app.viewmodel2.IapCacheViewModel
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.VoiceModel
import java.util.Locale

/**
 * Playback options for the reader. Speech rate, pitch and volume default to 1f, the locale to US
 * English, and both positions to zero.
 */
class VoiceSettings : IapCacheViewModel() {
    var voice: Voice? = null
    var voiceModel: VoiceModel? = null
    var languageModel: LanguageModel? = null
    var autoScroll = false
    var skipEmptyPages = false
    var startPosition = 0
    var endPosition = 0
    var highlights: List<Any> = emptyList()
    var ignoredWords: List<Any> = emptyList()
    var speechRate = 1f
    var locale: Locale = Locale.US
    var pitch = 1f
    var volume = 1f
    var queue: Any = emptyList<Any>()
    var selection: Any = emptySet<Any>()
}
