package unnamed

import com.velvirel.text2speech.models.Text2SpeechModel
import java.util.Locale

/** The scan screen's text as a device-voice model, brought up to date before it is handed on. */
class Text2SpeechModelHolder {
    @JvmField val text2SpeechModel = Text2SpeechModel()

    fun update(text: String, locale: Locale, pitch: Float, speed: Float): Text2SpeechModel {
        text2SpeechModel.text = text
        text2SpeechModel.languageName = locale.displayName
        text2SpeechModel.languageCode = locale.toLanguageTag()
        text2SpeechModel.pitch = pitch
        text2SpeechModel.speed = speed
        return text2SpeechModel
    }
}
