/*
 * Performs the two startup steps for Text2SpeechViewModel: saving its current text-to-speech model
 * through the DAO, then deleting the whole private storage directory. Both steps take their
 * helpers from the view model.
 */
package app.tts.background

class StartupCleanupCoroutine(private val viewModel: Text2SpeechViewModel) {

    suspend fun saveTtsModel() {
        viewModel.ttsModelRepo.dao.saveModel(viewModel.text2SpeechModel)
    }

    suspend fun cleanupPrivateStorage() {
        val trackingTask = viewModel.appFunctionalityTrackingTask
        val migratedKey = "isStorageMigratedV2"
        // Private storage is only cleaned up once the storage migration has been done
        if (trackingTask.preferences.getBoolean(migratedKey, false)) {
            val cleaner = viewModel.privateStorageCleanupTask
            val storageDir = cleaner.fileStorage.privateStorageDir()
            cleaner.deleteRecursively(storageDir)
        }
    }

}
