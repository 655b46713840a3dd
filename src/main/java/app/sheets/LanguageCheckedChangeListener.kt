package app.sheets

import android.widget.CompoundButton

/**
 * The language sheet's switches. Kind 0 (default voice): the chosen voice is saved for the
 * language's locale ("voice_<locale>"). Kind 1 (default language): the locale is saved as
 * "default_language_locale", which the language list and the home screen start from.
 */
class LanguageCheckedChangeListener(val sheet: LanguageOptionSheet, val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked) return
        val model = sheet.languageModel ?: return
        val editor = sheet.settingsCacheTask.editor
        when (kind) {
            0 -> {
                val voice = model.selectedVoice?.voice ?: return
                editor.putString("voice_" + model.locale.toString(), voice.name)
            }
            else -> editor.putString("default_language_locale", model.locale.toString())
        }
        editor.apply()
    }
}
