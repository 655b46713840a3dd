package app.sheets

import com.velvirel.text2speech.models.SavedAudioModel

/**
 * The actions of SavedFileOptionSheet on one saved file.
 */
interface SheetsCallback {
    fun playAudio(savedAudioModel: SavedAudioModel)

    /** Opens the file with another app. */
    fun removeFromLibrary(savedAudioModel: SavedAudioModel)

    fun shareAudio(savedAudioModel: SavedAudioModel)

    fun showDeleteDialog(savedAudioModel: SavedAudioModel)

    fun exportAudio(savedAudioModel: SavedAudioModel)
}
