/*
 * Holds the text-to-speech screen's state and injected helpers. Most of these are lateinit fields
 * that must be assigned before any member that uses them runs, or Kotlin throws
 * UninitializedPropertyAccessException. Several read-only properties expose the same helpers under
 * other names, so two names can point to one object. Blocking work is handed to AudioTaskCoroutine
 * or StartupCleanupCoroutine, and results come back as LiveData or through suspension. Language
 * changes are written into the shared Text2SpeechModel, which runStartupCleanup saves.
 */
package app.tts.background

import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.di3.Result
import com.velvirel.text2speech.constants.Constants
import kotlinx.coroutines.launch
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AdStrategyTrackingTask as AdStrategyTracker
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AppFunctionalityTrackingTask as AppFunctionalityTracker
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.RateUSPopupTrackingTasks as RateUsStore
import app.audiobook.AudioFileMigration
import app.dao.ModelDaoHolder
import app.settings.AppPreferences
import app.tts.PrivateStorageCleaner
import app.tts.UriTextReader
import app.ui.clipboard.ClipboardHelper
import app.viewmodel2.BaseViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvirel.text2speech.common.TextToSpeechApp
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.PlayFromOptionRepo
import com.velvirel.text2speech.models.Text2SpeechModel

class Text2SpeechViewModel(app: TextToSpeechApp) : BaseViewModel(app) {

    lateinit var ttsModelRepo: ModelDaoHolder
    lateinit var text2SpeechModel: Text2SpeechModel
    lateinit var fileImportTask: AppPreferences
    lateinit var playFromOptionRepo: PlayFromOptionRepo
    lateinit var fileReadingTasks: UriTextReader
    lateinit var privateStorageCleanupTask: PrivateStorageCleaner
    lateinit var audioFileTasks: AudioFileMigration
    lateinit var speechSettingsRepo: ClipboardHelper
    lateinit var appFunctionalityTrackingTask: AppFunctionalityTracker
    lateinit var trackingTask: RateUsStore
    lateinit var adStrategyTrackingTask: AdStrategyTracker
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var counter = 0
    var isInitialized = false

    var playFromOption = Constants.PLAY_FROM_STARTING
    var isTextHighlightEnabled = false

    // The injected helpers under the names the screen reads them by.
    val ttsData: Text2SpeechModel get() = text2SpeechModel
    val appPrefs: AppFunctionalityTracker get() = appFunctionalityTrackingTask
    /**
     * settingsPrefs and settingsCacheTask both return fileImportTask, so a change made through one
     * is seen through the other.
     */
    val settingsPrefs: AppPreferences get() = fileImportTask
    val settingsCacheTask: AppPreferences get() = fileImportTask
    val ttsModel: Text2SpeechModel get() = text2SpeechModel
    val rateUsPopupTrackingTask: RateUsStore get() = trackingTask
    val clipboardTasks: ClipboardHelper get() = speechSettingsRepo
    val savedAudioFileMigrationTasks: AudioFileMigration get() = audioFileTasks
    val analytics: FirebaseAnalytics get() = firebaseAnalytics

    fun analytics(): FirebaseAnalytics = firebaseAnalytics

    /** The ad/upgrade strategy flags, read from the ad strategy tracker. */
    val remoteConfig: Text2SpeechViewModel get() = this

    /**
     * These three methods back the remoteConfig property, which returns this view model. Each one
     * asks adStrategyTrackingTask at call time, so no flag is cached here.
     */
    fun shouldShowProDialog(): Boolean = adStrategyTrackingTask.shouldShowUpgradeDialog()

    fun proDialogDelay(): Long = adStrategyTrackingTask.waitingTimeForFreeUser

    fun shouldShowAds(): Boolean = adStrategyTrackingTask.shouldShowAds()

    /** Saves the current model (the recent text) and wipes private storage once migrated. */
    suspend fun runStartupCleanup() {
        // The model is saved before private storage is wiped, so if saving throws, the call stops
        // before anything is deleted.
        val cleanup = StartupCleanupCoroutine(this)
        cleanup.saveTtsModel()
        cleanup.cleanupPrivateStorage()
    }

    /** Reads a picked TXT file off the main thread; the parts arrive as Success or Failure. */
    fun processTXTFile(uri: Uri?): LiveData<Result> {
        val liveData = MutableLiveData<Result>()
        // A null uri returns a LiveData that never receives a value, so observers get neither
        // Success nor Failure.
        if (uri != null) {
            // Results are posted into liveData, which is returned at once, before reading has
            // finished.
            scope.launch { AudioTaskCoroutine().readTextFromUri(this@Text2SpeechViewModel, uri, liveData) }
        }
        return liveData
    }

    fun updateLanguage(languageModel: LanguageModel) = updateLanguageModel(languageModel)

    /** Counts one more conversion towards the rate-us popup. */
    fun countConversion() {
        trackingTask.updateTotalTTSCount()
    }

    /**
     * Both fields are set on the same shared model object that runStartupCleanup persists, which
     * keeps languageCode consistent with languageModel.
     */
    fun updateLanguageModel(languageModel: LanguageModel) {
        Log.e("TTSScreenViewModel", "updateLanguageModel: languageModel " + languageModel.selectedVoice)
        val model = text2SpeechModel
        val languageCode = languageModel.languageCode
        model.languageCode = languageCode
        model.languageModel = languageModel
    }

}
