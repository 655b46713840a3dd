package history

import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.databinding.TtsHistorySingleRowBinding
import premium.MultiTypeAdapter

/** A row of the Recent list. */
class HistoryViewHolder(
    val adapter: MultiTypeAdapter,
    val binding: TtsHistorySingleRowBinding,
) : RecyclerView.ViewHolder(binding.root)
