package app.sheets

import android.speech.tts.UtteranceProgressListener
import com.velvirel.text2speech.models.VoiceModel

/**
 * Voice sample of the language sheet: the chip of [voice] shows its waiting spinner until the
 * engine starts (or fails) speaking the sample.
 */
class LanguageUtteranceListener(val sheet: LanguageOptionSheet, val voice: VoiceModel) : UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) = stopWaiting()

    override fun onDone(utteranceId: String?) {}

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) = stopWaiting()

    private fun stopWaiting() {
        val activity = sheet.activity ?: return
        activity.runOnUiThread {
            voice.isWaiting = false
            sheet.voiceAdapter?.notifyDataSetChanged()
        }
    }
}
