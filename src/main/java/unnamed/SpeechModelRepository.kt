package unnamed

import android.content.Context
import com.velvirel.text2speech.models.Text2SpeechModel
import java.util.Locale

/** The text of the current Pro generation as a device-voice model, for saving it with the device voice. */
object SpeechModelRepository {
    @JvmStatic
    fun getSpeechModel(context: Context): Text2SpeechModel {
        ProTtsGeneration.session?.let { return it }
        val locale = Locale.getDefault()
        return Text2SpeechModel(ProTtsGeneration.request?.text.orEmpty(), locale.displayName, locale.toLanguageTag())
    }
}
