package audiobook

import androidx.recyclerview.widget.RecyclerView
import app.network.AudioBookRowBinding
import app.ui.adapters.LanguageAndAudioAdapter

/**
 * Row of a saved audio book in LanguageAndAudioAdapter.
 */
class AudioBookViewHolder(
    val adapter: LanguageAndAudioAdapter,
    val binding: AudioBookRowBinding
) : RecyclerView.ViewHolder(binding.root)
