/*
 * Filters the rows of a LanguageAndAudioAdapter by a typed query, and the mode fixed at
 * construction decides how items are matched. The Filter framework calls performFiltering on a
 * worker thread to build a new list from the adapter's items. It then calls publishResults on the
 * UI thread to store that list as displayedItems and redraw. performFiltering only reads items, so
 * each query starts from the full list, and an empty or null query yields items itself.
 */
package app.ui.adapters

import android.util.Log
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import com.velvirel.text2speech.models.AudioBookOutput
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.SavedAudioModel
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.Locale

/**
 * Every shown branch reads anySuggestionsAdapter back by casting it to LanguageAndAudioAdapter, so
 * the adapter passed in must be that class whatever its declared type.
 */
class ItemsFilter private constructor(val mode: Int, var anySuggestionsAdapter: Filterable?) :
    Filter() {

    /**
     * The cast to Filterable throws ClassCastException for an adapter that does not implement it;
     * LanguageAndAudioAdapter does implement it.
     */
    constructor(adapter: RecyclerView.Adapter<*>, mode: Int) : this(mode, adapter as Filterable)

    companion object {
        const val languageSelector = 0
        const val suggestions = 1
        const val savedAudioPlayList = 2
        // Mode volume has no branch of its own: it takes the else branches, which treat every item
        // as an AudioBookOutput. LanguageAndAudioAdapter.getFilter picks this mode for its audio
        // book rows.
        const val volume = 3
    }

    override fun performFiltering(text: CharSequence?): FilterResults {
        when (mode) {
            languageSelector -> {
                val languageSuggester = anySuggestionsAdapter as LanguageAndAudioAdapter
                val newItems: ArrayList<Any>
                // A null query is treated the same as an empty one.
                val keyword = (text ?: "").toString()
                if (keyword.isEmpty()) {
                    // No copy is made: the results hold the adapter's own items list, so after
                    // publishing, displayedItems and items are the same list object.
                    newItems = languageSuggester.items
                } else {
                    newItems = ArrayList()
                    val iterator = languageSuggester.items.listIterator()
                    // The keyword and each field are lowered with the same default locale, so
                    // matching ignores case. A row matches if its title, country name or country
                    // code contains the keyword. For example, keyword "US" lowers to "us" and
                    // matches a locale whose country is "US" even when the title does not contain
                    // it.
                    val lowerCaseKeyword = keyword.lowercase(Locale.getDefault())
                    while (iterator.hasNext()) {
                        // Every item must be a LanguageModel; any other type throws
                        // ClassCastException on the worker thread.
                        val languageModel = iterator.next() as LanguageModel
                        val lowerCaseLanguageTitle =
                            languageModel.languageTitle.lowercase(Locale.getDefault())
                        val lowerCaseLanguageCountryName =
                            languageModel.getCountryNameString().lowercase(Locale.getDefault())
                        val lowerCaseLanguageCountryCode =
                            languageModel.locale.country.lowercase(Locale.getDefault())
                        if (lowerCaseLanguageTitle.contains(lowerCaseKeyword)
                            || lowerCaseLanguageCountryName.contains(lowerCaseKeyword)
                            || lowerCaseLanguageCountryCode.contains(lowerCaseKeyword)
                        ) {
                            newItems.add(languageModel)
                        }
                    }
                }
                val results = FilterResults()
                results.values = newItems
                return results
            }

            savedAudioPlayList -> {
                val savedAudioPlayListDisplayer = anySuggestionsAdapter as LanguageAndAudioAdapter
                // Like the language branch, this only builds the list; publishResults sets
                // displayedItems on the UI thread.
                val filtered: List<Any>
                if ((text ?: "").toString().isEmpty()) filtered =
                    savedAudioPlayListDisplayer.items
                else {
                    // Keeps the order of items and matches fileName as a case-insensitive
                    // substring.
                    val newList = savedAudioPlayListDisplayer.items.filter { item ->
                        (item as SavedAudioModel).fileName.lowercase(Locale.getDefault()).contains(
                            (text.toString()).lowercase(
                                Locale.getDefault()
                            )
                        )
                    }
                    filtered = newList
                }
                return FilterResults().apply {
                    values = filtered
                }
            }

            else -> {
                val savedAudioPlayListDisplayer = anySuggestionsAdapter as LanguageAndAudioAdapter
                val filtered: List<Any>
                if ((text ?: "").toString().isEmpty()) filtered =
                    savedAudioPlayListDisplayer.items
                else {
                    val newList = savedAudioPlayListDisplayer.items.filter { item ->
                        //case-insensitive match on the title
                        (item as AudioBookOutput).title.lowercase(Locale.getDefault())
                            .contains((text.toString()).lowercase(Locale.getDefault()))
                    }
                    filtered = newList
                }
                return FilterResults().apply {
                    values = filtered
                }
            }
        }
    }

    override fun publishResults(text: CharSequence?, filterResults: FilterResults) {
        when (mode) {
            languageSelector -> {
                // Unchecked cast: both language filtering paths put a list holding only
                // LanguageModel items in values.
                val updatedList = filterResults.values as MutableList<LanguageModel>
                (anySuggestionsAdapter as LanguageAndAudioAdapter).displayedItems = updatedList
                (anySuggestionsAdapter as LanguageAndAudioAdapter).notifyDataSetChanged()
            }

            savedAudioPlayList -> {
                val savedAudioPlayListDisplayer = (anySuggestionsAdapter as LanguageAndAudioAdapter)
                // With an empty query this assigns items itself; otherwise it assigns the newly
                // filtered list.
                savedAudioPlayListDisplayer.displayedItems =
                    filterResults.values as ArrayList<Any>
                savedAudioPlayListDisplayer.notifyDataSetChanged()
            }

            else -> {
                val savedAudioPlayListDisplayer = (anySuggestionsAdapter as LanguageAndAudioAdapter)
                val audioBookOutputList = filterResults.values as MutableList<Any>
                savedAudioPlayListDisplayer.displayedItems = audioBookOutputList
                // items keeps the full list and displayedItems gets its own copy of the result, so
                // later changes to one list do not show up in the other.
                savedAudioPlayListDisplayer.items =
                    ArrayList(savedAudioPlayListDisplayer.items)
                savedAudioPlayListDisplayer.displayedItems =
                    ArrayList(audioBookOutputList)
                savedAudioPlayListDisplayer.notifyDataSetChanged()
            }
        }
    }


}
