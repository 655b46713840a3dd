package viewmodels

import app.audiobook.AudioBookFolderFetcher
import app.di3.Failure
import app.di3.Result
import app.di3.Success
import app.viewmodel2.IapCacheViewModel

/**
 * View model of the saved audio book list: reads the audio book folders.
 */
class SavedAudioBookViewModel : IapCacheViewModel() {
    lateinit var audioBookFolderFetcher: AudioBookFolderFetcher

    fun loadSavedAudioBooks(): Result {
        return try {
            Success(audioBookFolderFetcher.listAudioBookFolders())
        } catch (e: Exception) {
            Failure(e)
        }
    }
}
