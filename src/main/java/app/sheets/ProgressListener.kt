package app.sheets

import android.speech.tts.TextToSpeech

/** Init listener of the language sheet's own engine, used only to play voice samples. */
class ProgressListener : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {}
}
