package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import app.shared.r3

/** A language row of the language list. */
class LanguageViewHolder(
    val adapter: LanguageAndAudioAdapter,
    val binding: r3
) : RecyclerView.ViewHolder(binding.root)
