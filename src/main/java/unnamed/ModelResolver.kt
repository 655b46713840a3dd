package unnamed

import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity
import java.util.Locale

/** The text shown in the speech player as a device-voice model, for saving it with the device voice. */
object ModelResolver {
    @JvmStatic
    fun resolve(activity: GeneratedSpeechActivity): Text2SpeechModel {
        val text = activity.speech?.text ?: return SpeechModelRepository.getSpeechModel(activity)
        val locale = Locale.getDefault()
        return Text2SpeechModel(text, locale.displayName, locale.toLanguageTag())
    }
}
