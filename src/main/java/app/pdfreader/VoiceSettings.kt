package app.pdfreader

import android.speech.tts.Voice
import app.viewmodel2.IapCacheViewModel
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.PdfPageSpec
import com.velvirel.text2speech.models.PdfTextChunk
import com.velvirel.text2speech.models.VoiceModel
import java.util.Locale

/**
 * Playback state of the PDF reader. Speech rate, pitch and zoom default to 1f, the locale to US
 * English, and both positions to zero.
 */
class VoiceSettings : IapCacheViewModel() {
    var voice: Voice? = null
    var voiceModel: VoiceModel? = null
    var languageModel: LanguageModel? = null
    var isPlaying = false
    var isPaused = false
    var currentChunkIndex = 0
    var currentCharIndex = 0
    var pages: List<PdfPageSpec> = emptyList()
    var chunks: List<PdfTextChunk> = emptyList()
    var speechRate = 1f
    var locale: Locale = Locale.US
    var pitch = 1f
    var zoomLevel = 1f
    var playbackQueue: List<PdfTextChunk> = emptyList()
    var chunkIndexById: Map<String, Int> = emptyMap()
}
