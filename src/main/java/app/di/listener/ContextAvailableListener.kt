package app.di.listener

import app.sheets.LanguageSelectionListener
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity

/**
 * Callback handed to the language option sheet. Kind 29 (the only kind the app builds) is the
 * website reader: the chosen voice goes to its view model, its voice label and its engine.
 */
class ContextAvailableListener(val kind: Int, val target: Any?) : LanguageSelectionListener {
    override fun onLanguageSelected(model: LanguageModel?) {
        val activity = target as WebsiteReaderActivity
        // A null model clears both the voice and the voice model.
        activity.viewModel.voice = model?.selectedVoice?.voice
        activity.viewModel.voiceModel = model?.selectedVoice
        activity.viewBinding.chooseVoiceButton.text =
            activity.viewModel.voiceModel?.title ?: activity.getString(R.string.default_)
        activity.websiteTtsController.voice = activity.viewModel.voice
        activity.websiteTtsController.applySettings()
    }
}
