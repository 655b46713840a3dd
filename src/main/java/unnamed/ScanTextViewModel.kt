package unnamed

import android.net.Uri
import android.speech.tts.Voice
import androidx.lifecycle.ViewModel
import com.velvirel.text2speech.models.GeminiTtsOptions
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.VoiceModel
import java.util.Locale

/** State of ScanTextActivity that survives recreation: the text, the scan, playback position and voice settings. */
class ScanTextViewModel : ViewModel() {
    @JvmField var text: String = ""
    /** Set once the user has typed in the text; before that the text follows the recognised segments. */
    @JvmField var textEdited = false
    @JvmField var segments: MutableList<ScanSegment> = ArrayList()
    @JvmField var imageUri: Uri? = null
    @JvmField var imageMode = false
    @JvmField var loading = false
    @JvmField var emailBody: String = ""
    @JvmField var emailLoaded = false

    @JvmField var chunks: List<TextChunk> = emptyList()
    @JvmField var chunkIndex = 0
    /** Characters into the chunk at chunkIndex that were reached, where a resume starts. */
    @JvmField var chunkOffset = 0
    @JvmField var speaking = false
    @JvmField var paused = false

    @JvmField var language: LanguageModel? = null
    @JvmField var locale: Locale = Locale.getDefault()
    @JvmField var voiceModel: VoiceModel? = null
    @JvmField var voice: Voice? = null
    @JvmField var pitch = 1f
    @JvmField var speechRate = 1f

    @JvmField var proEnabled = false
    @JvmField var geminiOptions = GeminiTtsOptions()

    /** A chosen language brings its locale and selected voice. */
    fun setLanguage(model: LanguageModel?) {
        language = model ?: return
        locale = model.locale
        voiceModel = model.selectedVoice
        voice = model.selectedVoice?.voice
    }
}
