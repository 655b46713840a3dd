package app.tts.background

import android.content.Intent
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity

/**
 * Button action of the home screen's dialogs. Kind 1 (language not chosen, OK) opens the language
 * chooser; kind 0 (what's new, closed) only closes.
 */
class HomeDialogCallback(val fragment: TtsScreenFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) {
            val intent = Intent(fragment.activity, LanguageChooseActivity::class.java)
            intent.putExtra("request_code", 3)
            fragment.languageChooseLauncher?.launch(intent)
        }
    }
}
