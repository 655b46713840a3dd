package audiobook

import androidx.recyclerview.widget.RecyclerView
import app.tasks.MultiModeAdapter
import pages.PageBinding

/**
 * One page card of the audio book pager.
 */
class AudioPageHolder(val adapter: MultiModeAdapter, val binding: PageBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /** The watcher of the page bound last, removed when the card is bound to another page. */
    var textWatcher: AudioPageTextWatcher? = null
}
