package factories

import app.sheets.LanguageOptionSheet
import app.sheets.LanguageSelectionListener
import com.velvirel.text2speech.models.LanguageModel

/** Builds the app's bottom sheets with their arguments. */
object SheetFactory {
    @JvmStatic
    fun newLanguageOptionSheet(languageModel: LanguageModel, listener: LanguageSelectionListener?): LanguageOptionSheet =
        LanguageOptionSheet.newInstance(languageModel, listener)
}
