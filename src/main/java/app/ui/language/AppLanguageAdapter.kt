/*
 * Lists a fixed set of display languages and marks the one whose language code matches
 * selectedLanguage. filter narrows the rows by title. Each row's click goes to ClickHandler along
 * with this adapter and that row's language. The radio mark is read only while binding, so moving
 * it needs selectedLanguage changed and then refresh.
 */
package app.ui.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.handlers.DelegatingHandler
import app.tts.background.ClickHandler
import com.velvirel.text2speech.models.AppLanguage
import com.velvirel.text2speech.ui.more.appLanguage.AppLanguageActivity

/** The app's display languages; a row click stores and applies it (ClickHandler kind 1). */
class AppLanguageAdapter(val activity: AppLanguageActivity) : RecyclerView.Adapter<AppLanguageAdapter.LanguageHolder>() {
    /**
     * While this is null, no row is checked, because every row's code is compared against null.
     */
    var selectedLanguage: AppLanguage? = null

    val languages = listOf(
        AppLanguage("English", "en", "US", false),
        AppLanguage("Español", "es", "ES", false),
        AppLanguage("Français", "fr", "FR", false),
        AppLanguage("Deutsch", "de", "DE", false),
        AppLanguage("Português", "pt", "BR", false),
        AppLanguage("हिन्दी", "hi", "IN", false),
        AppLanguage("العربية", "ar", "SA", false),
        AppLanguage("Bahasa Indonesia", "in", "ID", false),
    )

    /** The rows shown: the languages whose name holds the search query. */
    var shownLanguages = languages

    fun filter(query: String) {
        // Case-insensitive substring match on title; an empty query keeps every language. Example:
        // "es" keeps Español and Bahasa Indonesia.
        shownLanguages = languages.filter { it.title.contains(query, ignoreCase = true) }
        notifyDataSetChanged()
    }

    /** The screen's handler; its target is the activity. */
    val listener: DelegatingHandler
        get() = activity.searchTextWatcher

    class LanguageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(com.velvirel.text2speech.R.id.languageTitle)
        val selected: RadioButton = view.findViewById(com.velvirel.text2speech.R.id.languageSelected)
    }

    fun refresh() = notifyDataSetChanged()

    /**
     * The count comes from the filtered list, so it shrinks as filter narrows the rows.
     */
    override fun getItemCount() = shownLanguages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LanguageHolder(
        LayoutInflater.from(parent.context).inflate(com.velvirel.text2speech.R.layout.app_language_item, parent, false)
    )

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        val language = shownLanguages[position]
        holder.title.text = language.getLanguageFlag() + "  " + language.title
        // Rows are compared by code rather than by object, so an equal-coded AppLanguage built
        // elsewhere still marks its row.
        holder.selected.isChecked = language.languageCode == selectedLanguage?.languageCode
        // A new listener is set on every bind, so a recycled row's click always carries the
        // language it now shows.
        holder.itemView.setOnClickListener(ClickHandler(1, this, language))
    }
}
