/*
 * Builds the explicit Intent that opens GeneratedSpeechActivity, carrying the file name, id, title
 * and URI of a stored speech under fixed extra keys.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity

/** Intents that open GeneratedSpeechActivity on a stored generated speech. */
object GeneratedSpeechIntents {
    @JvmStatic
    fun createIntent(context: Context, fileName: String?, speechId: String?, title: String?, uri: String?): Intent =
        Intent(context, GeneratedSpeechActivity::class.java)
            .putExtra("speech_file_name", fileName)
            .putExtra("speech_id", speechId)
            .putExtra("speech_title", title)
            .putExtra("speech_uri", uri)
}
