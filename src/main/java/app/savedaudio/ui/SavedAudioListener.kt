package app.savedaudio.ui

import com.velvirel.text2speech.models.SavedAudioModel

/**
 * Told when a saved-audio row is tapped.
 */
interface SavedAudioListener {
    fun onSavedAudioSelected(savedAudioModel: SavedAudioModel)
}
