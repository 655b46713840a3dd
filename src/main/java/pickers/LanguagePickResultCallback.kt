package pickers

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.IntentCompat
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity

/**
 * Result of the language chooser opened from the PDF reader (kind 15, the only kind the app
 * builds): the picked language and its voice go to the view model, the language bar and the
 * reader's engine.
 */
class LanguagePickResultCallback(private val kind: Int, private val target: Any) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val activity = target as PDFReaderActivity
        val data = result.data ?: return
        val model = IntentCompat.getParcelableExtra(data, "language", LanguageModel::class.java)
        if (result.resultCode == Activity.RESULT_OK && model != null) {
            val viewModel = activity.viewModel
            viewModel.languageModel = model
            viewModel.locale = model.locale
            viewModel.voice = model.selectedVoice?.voice
            viewModel.voiceModel = model.selectedVoice
            activity.uiHelper.bindLanguage(model)
            activity.applyTtsSettings()
        }
    }
}
