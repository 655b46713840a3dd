/*
 * Application-level dependency graph: it holds one provider per numbered binding, builds
 * preferences and the TTS task on demand, and in init copies the providers into the fields
 * AppRegistry exposes. Property initialisers run before the init block in textual order, so every
 * provider already exists when it is assigned there.
 */
package app.di3

import app.di.AppModule
import app.inject.GeneratedInjector
import app.modules.ApplicationHolder
import app.settings.AppPreferences
import app.tts.Text2SpeechTask
import app.tts.AudioFileStorage
import app.util.PathUtils
import com.velvirel.text2speech.common.TextToSpeechApp
import dagger.hilt.components.SingletonComponent as ApplicationGraph
import dagger.hilt.internal.GeneratedComponent

class ApplicationComponent(
    val appModule: AppModule,
    val applicationHolder: ApplicationHolder
) : AppRegistry(), ApplicationGraph, GeneratedInjector, GeneratedComponent {
    val self = this
    /**
     * Each index matches a case in SwitchingProvider's application group; for example, 14 builds
     * the Room database and 13 the DAO holder that reads it.
     */
    val adStrategyTrackerProvider = PathUtils.createProvider(this, 0)
    val fileIOTasksProvider = PathUtils.createProvider(this, 1)
    val purchaseManagerProvider = PathUtils.createProvider(this, 2)
    val clipboardHelperProvider = PathUtils.createProvider(this, 3)
    val saveAudioToGalleryProvider = PathUtils.createProvider(this, 4)
    val iapTrackingStoreProvider = PathUtils.createProvider(this, 5)
    val rateUsStoreProvider = PathUtils.createProvider(this, 6)
    val purchaseSettingsProvider = PathUtils.createProvider(this, 7)
    val savedAudioDeleterProvider = PathUtils.createProvider(this, 8)
    val savedAudioFetcherProvider = PathUtils.createProvider(this, 9)
    val audioBookFilesFetcherProvider = PathUtils.createProvider(this, 10)
    val audioBookFolderFetcherProvider = PathUtils.createProvider(this, 11)
    val uriTextReaderProvider = PathUtils.createProvider(this, 12)
    val appDbProvider = PathUtils.createProvider(this, 14)
    val dataAccessProvider = PathUtils.createProvider(this, 13)
    val fileIOTasksWrapperProvider = PathUtils.createProvider(this, 15)
    val analyticsProvider = PathUtils.createProvider(this, 16)
    val functionalityTrackerProvider = PathUtils.createProvider(this, 17)
    val audioExportProvider = PathUtils.createProvider(this, 18)
    val playFromOptionRepoProvider = PathUtils.createProvider(this, 19)

    /**
     * Unscoped: every call makes a new AppPreferences over the application context.
     */
    fun provideContextHelper(): AppPreferences {
        val context = applicationHolder.context
        return AppPreferences(context)
    }

    fun provideTtsService(): Text2SpeechTask {
        val context = applicationHolder.context
        // The storage object comes from provider 1, so repeated calls build new tasks around
        // whatever that provider yields.
        val fileIOTasks = fileIOTasksProvider.get() as AudioFileStorage
        return Text2SpeechTask(context, fileIOTasks)
    }

    fun getApplication(): TextToSpeechApp {
        // Throws ClassCastException if the holder's context is not a TextToSpeechApp.
        return applicationHolder.context as TextToSpeechApp
    }

    override fun application(): TextToSpeechApp = getApplication()

    override fun provideSettingsCacheTask(): AppPreferences = provideContextHelper()

    override fun text2SpeechTask(): Text2SpeechTask = provideTtsService()

    override fun injectTextToSpeechApp(app: TextToSpeechApp) {
        // The Application has no injected fields.
    }

    init {
        // The same providers under the names the di3 Java files read (AppRegistry).
        // The premium cache the view models read (unscoped, like provideContextHelper).
        cacheHelperProvider = dagger.internal.Provider<Any> { unnamed.PremiumCache(applicationHolder.context) }
        billingTasksProvider = purchaseManagerProvider
        adStrategyTrackingTaskProvider = adStrategyTrackerProvider
        fileStorageProvider = fileIOTasksProvider
        // Generic casts are unchecked at runtime, so a mismatched type would only fail where a
        // value from this provider is used.
        clipboardTasksProvider = clipboardHelperProvider as dagger.internal.Provider<app.ui.clipboard.ClipboardHelper>
        contextModule = applicationHolder
        applicationContextModule = applicationHolder
        audioGallerySaverProvider = saveAudioToGalleryProvider
        iapTrackingTasksProvider = iapTrackingStoreProvider
        trackingTaskProvider = rateUsStoreProvider
        // Provider 6 is registered under two fields, so both names yield objects from the same
        // provider.
        rateUsPopupTrackingTaskProvider = rateUsStoreProvider as dagger.internal.Provider<com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.RateUSPopupTrackingTasks>
        outputDeletingTaskProvider = savedAudioDeleterProvider
        outputFileFetchingTaskProvider = audioBookFilesFetcherProvider
        outputListingTaskProvider = savedAudioFetcherProvider
        folderFetcherProvider = audioBookFolderFetcherProvider
        fileReadingTasksProvider = uriTextReaderProvider
        ttsModelRepoProvider = dataAccessProvider
        // The cleanup provider (15) builds PrivateStorageCleaner around storage taken from
        // provider 1.
        privateStorageCleanupTaskProvider = fileIOTasksWrapperProvider
        firebaseAnalyticsProvider = analyticsProvider
        appFunctionalityTrackingTaskProvider = functionalityTrackerProvider
        audioFileTasksProvider = audioExportProvider
        playFromOptionProvider = playFromOptionRepoProvider
    }
}
