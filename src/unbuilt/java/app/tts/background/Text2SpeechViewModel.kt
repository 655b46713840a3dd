package app.tts.background

import android.util.Log
import app.ads.AdStrategyTracker
import app.ads.AppFunctionalityTracker
import app.ads.RateUsStore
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

/**
 * Every lateinit property must be assigned before its first read, or the read throws
 * UninitializedPropertyAccessException.
 */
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

    /**
     * The code is copied onto the model alongside the language model so both fields stay matched;
     * text2SpeechModel must already be assigned.
     */
    fun updateLanguageModel(languageModel: LanguageModel) {
        Log.e("TTSScreenViewModel", "updateLanguageModel: languageModel " + languageModel.selectedVoice)
        val model = text2SpeechModel
        val languageCode = languageModel.languageCode
        model.languageCode = languageCode
        model.languageModel = languageModel
    }

}
