package app.reader.listeners

import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity

// Mode 0 moves playback to the given chunk; any other mode advances past it and resets after the last chunk.
class ChunkSelectListener : (String) -> Unit {
    val mode: Int
    val activity: WebsiteReaderActivity

    constructor(activity: WebsiteReaderActivity, mode: Int) {
        this.mode = mode
        this.activity = activity
    }

    override fun invoke(chunkId: String) = when (mode) {
        0 -> {
            WebsiteReaderActivity.DEFAULT_INDEX
            activity.viewModel.queuedChunks.find { it.id == chunkId }?.let {
                activity.viewModel.apply {
                    // Falls back to chunk 0 when the id has no map entry.
                    chunkIndex = chunkMap[chunkId] ?: 0
                    // Word position resets only when not paused, so a paused reader keeps its
                    // charOffset.
                    if (!isPaused) charOffset = 0
                    isPlaying = true
                    isPaused = false
                }
                activity.updatePlayButton()
            }
            Unit
        }
        else -> {
            WebsiteReaderActivity.DEFAULT_INDEX
            activity.viewModel.apply {
                val index = chunkMap[chunkId] ?: -1
                // Bounds come from chunks.lastIndex: with 3 chunks, indices 0 or 1
                // advance to 1 or 2; an unknown id gives -1 and changes nothing.
                if (index >= 0 && index < chunks.lastIndex) {
                    chunkIndex = index + 1
                    charOffset = 0
                }
                // After the last chunk, playback stops and the queue and map are cleared, so later
                // callbacks for old ids find nothing.
                if (chunkId == queuedChunks.lastOrNull()?.id) {
                    isPlaying = false
                    isPaused = false
                    chunkIndex = 0
                    charOffset = 0
                    queuedChunks = emptyList()
                    chunkMap = emptyMap()
                    activity.updatePlayButton()
                    activity.removeHighlight()
                }
            }
            Unit
        }
    }
}
