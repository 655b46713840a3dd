package voices

import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.databinding.VoiceSingleItemBinding
import premium.MultiTypeAdapter

/** A voice chip of the language sheet. */
class VoiceViewHolder(
    val adapter: MultiTypeAdapter,
    val binding: VoiceSingleItemBinding,
) : RecyclerView.ViewHolder(binding.root)
