package app.sheets

import com.velvirel.text2speech.models.LanguageModel

/** Told the language (with its chosen voice) picked in a LanguageOptionSheet. */
interface LanguageSelectionListener {
    fun onLanguageSelected(languageModel: LanguageModel?)
}
