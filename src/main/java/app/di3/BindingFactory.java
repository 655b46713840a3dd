/*
 * Creates the objects behind 15 ViewModel bindings, choosing the class by a fixed index and
 * filling dependencies as fields read from providers on AppRegistry. FactoryRegistry makes one
 * instance per index and registers it under the name of the class that index builds.
 * AppComponent.createRemoteConfigs lists the same names, so case number, registry field and class
 * name must stay aligned across the three files. Every case except 7 assigns cacheHelper before
 * anything else, and cases 1 and 11 fill three further fields through injectTtsOutputController.
 */
package app.di3;

import app.audio.SavedAudioIntentLoader;
import app.audiobook.AudioBookFilesFetcher;
import app.audiobook.AudioBookFolderFetcher;
import app.audiobook.AudioFileMigration;
import app.audiobook.SavedAudioDeleter;
import app.audiobook.SavedAudioFetcher;
import app.audiobook.controller.AudioBookOutputController;
import app.audiobook.controller.TtsOutputController;
import app.audiobook.ui.AudioBookController;
import app.dao.ModelDaoHolder;
import app.di.listener.SettingsHolder;
import app.pdfreader.VoiceSettings;
import app.premium.ui.AlreadyPremiumViewModel;
import app.reader.listeners.TtsSettings;
import app.recent.LanguageCallback;
import app.tts.AudioFileStorage;
import app.tts.PrivateStorageCleaner;
import app.tts.UriTextReader;
import app.tts.background.Text2SpeechViewModel;
import app.tts.AudioGallerySaver;
import app.ui.clipboard.ClipboardHelper;
import app.ui.listeners.FileSaveViewModel;
import app.viewmodel2.IapCacheViewModel;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvirel.text2speech.common.TextToSpeechApp;
import com.velvirel.text2speech.constants.Constants;
import com.velvirel.text2speech.models.PlayFromOptionRepo;
import com.velvirel.text2speech.models.Text2SpeechModel;
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AdStrategyTrackingTask;
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AppFunctionalityTrackingTask;
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.RateUSPopupTrackingTasks;

import languages.LanguageViewModel;
import premium.PremiumViewModel;
import unnamed.PremiumCache;
import viewmodels.HomeViewModel;
import viewmodels.SavedAudioBookViewModel;

/**
 * One factory class serving 15 bindings. The index, fixed at construction, picks the case in
 * get(). An index outside 0 to 14 is accepted by the constructor and fails only when get() is
 * called.
 */
public final class BindingFactory implements dagger.internal.Provider<Object> {
    /**
     * Selects the switch case in get(); FactoryRegistry only ever passes 0 to 14.
     */
    public final int index;
    /**
     * Read directly only by cases 3 and 12, for application(); the other cases go through
     * moduleRegistry.appModule, which FactoryRegistry sets to this same object.
     */
    public final AppRegistry appModule;
    /**
     * The registry that created this factory; get() reads nothing from it except its appModule
     * field.
     */
    public final FactoryRegistry moduleRegistry;

    public BindingFactory(AppRegistry appModule, FactoryRegistry moduleRegistry, int index) {
        this.appModule = appModule;
        this.moduleRegistry = moduleRegistry;
        this.index = index;
    }

    @Override
    public final Object get() {
        AppRegistry appModule = this.appModule;
        FactoryRegistry registry = this.moduleRegistry;
        int index = this.index;
        // Each case number must equal the index FactoryRegistry gives its field of the same
        // number. For example, factory12 yields the Text2SpeechViewModel of case 12. Every call
        // builds a new object.
        switch (index) {
            case 0: {
                // Dependencies are set as fields after the constructor returns, so no constructor
                // can see them. Cases 0, 6, 8, 9 and 13 share this shape: an
                // IapCacheViewModel subtype that needs only cacheHelper.
                IapCacheViewModel viewModel = new AlreadyPremiumViewModel();
                viewModel.cacheHelper = (PremiumCache) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 1: {
                // Passing this controller to injectTtsOutputController requires it to be a
                // TtsOutputController subtype, so it gets the same three fields as case 11 plus
                // its own file fetcher.
                AudioBookOutputController controller = new AudioBookOutputController();
                AppRegistry module = registry.appModule;
                controller.cacheHelper = (PremiumCache) module.cacheHelperProvider.get();
                injectTtsOutputController(controller, module);
                // Case 4 reads the same outputFileFetchingTaskProvider, so whether the two objects
                // share one fetcher depends on that provider.
                controller.audioBookOutputFileFetchingTask = (AudioBookFilesFetcher) module.outputFileFetchingTaskProvider.get();
                return controller;
            }
            case 2: {
                SavedAudioBookViewModel viewModel = new SavedAudioBookViewModel();
                AppRegistry module = registry.appModule;
                viewModel.cacheHelper = (PremiumCache) module.cacheHelperProvider.get();
                viewModel.audioBookFolderFetcher = (AudioBookFolderFetcher) module.folderFetcherProvider.get();
                return viewModel;
            }
            case 3: {
                // AudioBookController takes the application in its constructor; its remaining
                // dependencies follow as fields, as in the other cases.
                TextToSpeechApp app = appModule.application();
                AudioBookController controller = new AudioBookController(app);
                AppRegistry module = registry.appModule;
                controller.cacheHelper = (PremiumCache) module.cacheHelperProvider.get();
                controller.adStrategyTrackingTask = (AdStrategyTrackingTask) module.adStrategyTrackingTaskProvider.get();
                controller.fileReadingTasks = (UriTextReader) module.fileReadingTasksProvider.get();
                return controller;
            }
            case 4: {
                SavedAudioIntentLoader loader = new SavedAudioIntentLoader();
                AppRegistry module = registry.appModule;
                loader.cacheHelper = (PremiumCache) module.cacheHelperProvider.get();
                loader.audioBookOutputFileFetchingTask = (AudioBookFilesFetcher) module.outputFileFetchingTaskProvider.get();
                return loader;
            }
            case 5: {
                HomeViewModel viewModel = new HomeViewModel();
                AppRegistry module = registry.appModule;
                viewModel.cacheHelper = (PremiumCache) module.cacheHelperProvider.get();
                viewModel.adStrategyTrackingTask = (AdStrategyTrackingTask) module.adStrategyTrackingTaskProvider.get();
                return viewModel;
            }
            case 6: {
                IapCacheViewModel viewModel = new PremiumViewModel();
                viewModel.cacheHelper = (PremiumCache) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            // LanguageViewModel is the only binding that receives no dependencies.
            case 7:
                return new LanguageViewModel();
            case 8: {
                IapCacheViewModel viewModel = new SettingsHolder();
                viewModel.cacheHelper = (PremiumCache) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 9: {
                IapCacheViewModel viewModel = new VoiceSettings();
                viewModel.cacheHelper = (PremiumCache) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 10: {
                LanguageCallback f = new LanguageCallback();
                AppRegistry module = registry.appModule;
                f.cacheHelper = (PremiumCache) module.cacheHelperProvider.get();
                f.text2SpeechModelRepo = (ModelDaoHolder) module.ttsModelRepoProvider.get();
                return f;
            }
            case 11: {
                TtsOutputController controller = new TtsOutputController();
                AppRegistry module = registry.appModule;
                controller.cacheHelper = (PremiumCache) module.cacheHelperProvider.get();
                injectTtsOutputController(controller, module);
                return controller;
            }
            case 12: {
                TextToSpeechApp app = appModule.application();
                Text2SpeechViewModel viewModel = new Text2SpeechViewModel(app);
                // A Text2SpeechModel built from 0L, three empty strings, three -1.0F values and
                // null is assigned first, so text2SpeechModel is non-null from creation on.
                viewModel.text2SpeechModel = new Text2SpeechModel(0L, "", "", "", -1.0F, -1.0F, -1.0F, null);
                // setCounter runs before any dependency field is assigned, so during that call
                // cacheHelper and the other injected fields of this object are still unset.
                viewModel.setCounter(Constants.PLAY_FROM_STARTING);
                AppRegistry module = registry.appModule;
                viewModel.cacheHelper = (PremiumCache) module.cacheHelperProvider.get();
                viewModel.speechSettingsRepo = (ClipboardHelper) module.clipboardTasksProvider.get();
                viewModel.appFunctionalityTrackingTask = (AppFunctionalityTrackingTask) module.appFunctionalityTrackingTaskProvider.get();
                viewModel.firebaseAnalytics = (FirebaseAnalytics) module.firebaseAnalyticsProvider.get();
                viewModel.audioFileTasks = (AudioFileMigration) module.audioFileTasksProvider.get();
                // Unlike the neighbouring fields, this one comes from a method call on AppRegistry
                // rather than from a provider's get().
                viewModel.fileImportTask = module.createFileImportTask();
                viewModel.trackingTask = (RateUSPopupTrackingTasks) module.trackingTaskProvider.get();
                viewModel.privateStorageCleanupTask = (PrivateStorageCleaner) module.privateStorageCleanupTaskProvider.get();
                viewModel.adStrategyTrackingTask = (AdStrategyTrackingTask) module.adStrategyTrackingTaskProvider.get();
                viewModel.ttsModelRepo = (ModelDaoHolder) module.ttsModelRepoProvider.get();
                viewModel.playFromOptionRepo = (PlayFromOptionRepo) module.playFromOptionProvider.get();
                viewModel.fileReadingTasks = (UriTextReader) module.fileReadingTasksProvider.get();
                return viewModel;
            }
            case 13: {
                IapCacheViewModel viewModel = new TtsSettings();
                viewModel.cacheHelper = (PremiumCache) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 14: {
                FileSaveViewModel viewModel = new FileSaveViewModel();
                AppRegistry module = registry.appModule;
                viewModel.cacheHelper = (PremiumCache) module.cacheHelperProvider.get();
                // fileStorageProvider is the same provider injectTtsOutputController uses for
                // fileIOTasks in cases 1 and 11.
                viewModel.fileIOTasks = (AudioFileStorage) module.fileStorageProvider.get();
                viewModel.saveAudioToGalleryTask = (AudioGallerySaver) module.audioGallerySaverProvider.get();
                viewModel.ttsModelRepo = (ModelDaoHolder) module.ttsModelRepoProvider.get();
                viewModel.firebaseAnalytics = (FirebaseAnalytics) module.firebaseAnalyticsProvider.get();
                return viewModel;
            }
            default:
                // AssertionError is an Error, so a catch of Exception does not stop it; its
                // message is the offending index, for example 15 for a factory built with index
                // 15.
                throw new AssertionError(index);
        }
    }

    /**
     * Sets the deleter, the listing fetcher and file storage but not cacheHelper, so both callers
     * assign cacheHelper themselves before calling this.
     */
    private static void injectTtsOutputController(TtsOutputController controller, AppRegistry module) {
        controller.savedAudioFilesDeletingTask = (SavedAudioDeleter) module.outputDeletingTaskProvider.get();
        controller.savedAudioFileFetchingTasks = (SavedAudioFetcher) module.outputListingTaskProvider.get();
        controller.fileIOTasks = (AudioFileStorage) module.fileStorageProvider.get();
    }
}
