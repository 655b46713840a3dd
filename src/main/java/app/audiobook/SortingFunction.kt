package app.audiobook

import com.velvirel.text2speech.models.LanguageModel

/**
 * Comparison used to sort lists; kind 3 orders engine languages by their title, then by country.
 * The result is the usual comparator Int.
 */
class SortingFunction(val kind: Int) : (Any?, Any?) -> Any {
    override fun invoke(first: Any?, second: Any?): Any {
        val a = first as LanguageModel
        val b = second as LanguageModel
        val byTitle = a.languageTitle.compareTo(b.languageTitle)
        return if (byTitle != 0) byTitle else a.countryName.compareTo(b.countryName)
    }
}
