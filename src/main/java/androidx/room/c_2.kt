package androidx.room

import app.tts.background.TtsScreenFragment
import com.velvirel.text2speech.models.PlayFromOption

/**
 * Posted-lambda holder (app class under a library-like name), by kind. Kind 9: the home screen's
 * "play from" choice: the option becomes the view model's, is saved under "play_from_option" and
 * marked selected in the repository.
 */
class c_2(@JvmField val kind: Int, @JvmField val owner: Any?) : (PlayFromOption) -> Unit {
    override fun invoke(option: PlayFromOption) {
        if (kind != 9) return
        val fragment = owner as TtsScreenFragment
        val viewModel = fragment.viewModel
        viewModel.playFromOption = option.id
        viewModel.settingsPrefs.prefs.edit().putInt("play_from_option", option.id).apply()
        viewModel.playFromOptionRepo.setSelected(option.id)
    }
}
