package unnamed

import com.velvirel.text2speech.models.Text2SpeechModel

/** A screen that holds the text (with its device-voice settings) it can save or read aloud. */
interface SpeechModelHost {
    fun getSpeechModel(): Text2SpeechModel
}
