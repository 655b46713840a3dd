package app.savedaudio.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.LanguageAndAudioAdapter
import bindings.SavedAudioRowBinding

/**
 * Row of a saved audio file in LanguageAndAudioAdapter.
 */
class SavedAudioViewHolder(
    val adapter: LanguageAndAudioAdapter,
    val binding: SavedAudioRowBinding
) : RecyclerView.ViewHolder(binding.root)
