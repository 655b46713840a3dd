package app.di3;

import app.audio.SavedAudioIntentLoader;
import app.audiobook.controller.AudioBookFilesController;
import app.audiobook.controller.AudioBookOutputController;
import app.audiobook.controller.TtsOutputController;
import app.audiobook.ui.AudioBookController;
import app.audiofiles.AudioFilesViewModel;
import app.cache.CacheHelper;
import app.di.listener.SettingsHolder;
import app.feedback.FeedbackViewModel;
import app.files.AudioExportTask;
import app.files.AudioSettingsStore;
import app.files.FileReadingTasks;
import app.files.PrivateStorageCleanupTask;
import app.importer.ImportViewModel;
import app.models.ModelsViewModel;
import app.output.AudioFileTasks;
import app.output.OutputDeletingTask;
import app.output.OutputFileFetchingTask;
import app.output.OutputListingTask;
import app.output.OutputSavingTask;
import app.pdfreader.VoiceSettings;
import app.premium.ui.AlreadyPremiumViewModel;
import app.reader.listeners.TtsSettings;
import app.repo.TtsModelRepo;
import app.savedaudio.SavedAudioViewModel;
import app.settings.SpeechSettingsRepo;
import app.tracking.AdStrategyTrackingTask;
import app.tracking.AppFunctionalityTrackingTask;
import app.ads.IapTrackingStore;
import app.tracking.TrackingTask;
import app.tts.background.Text2SpeechViewModel;
import app.viewmodel2.BaseViewModel;
import app.viewmodel2.IapCacheViewModel;
import app.voices.VoicesViewModel;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvirel.text2speech.common.TextToSpeechApp;
import com.velvirel.text2speech.constants.Constants;
import com.velvirel.text2speech.models.PlayFromOptionRepo;
import com.velvirel.text2speech.models.Text2SpeechModel;

/**
 * One factory class serving 18 bindings. The index, fixed at construction, picks the case in
 * get(). An index outside 0 to 17 is accepted by the constructor and fails only when get() is
 * called.
 */
public final class BindingFactory implements lh.b_2 {
    public final int index;
    public final AppRegistry appModule;
    public final FactoryRegistry moduleRegistry;

    public BindingFactory(AppRegistry appModule, FactoryRegistry moduleRegistry, int index) {
        this.appModule = appModule;
        this.moduleRegistry = moduleRegistry;
        this.index = index;
    }

    @Override
    public final Object get() {
        // Two routes lead to the app module. The appModule field supplies application(), and
        // registry.appModule supplies the providers. FactoryRegistry passes the same object for
        // both, so they match for factories built there.
        AppRegistry appModule = this.appModule;
        FactoryRegistry registry = this.moduleRegistry;
        int index = this.index;
        // Each case number must equal the index FactoryRegistry gives its field of the same
        // number. For example, factory16 yields the Text2SpeechViewModel of case 16. Every call
        // builds a new object.
        switch (index) {
            case 0: {
                // Dependencies are set as fields after the constructor returns, so no constructor
                // can see them. Cases 0, 6, 9, 10, 11, 14 and 17 share this shape: an
                // IapCacheViewModel subtype that needs only cacheHelper.
                IapCacheViewModel viewModel = new AlreadyPremiumViewModel();
                viewModel.cacheHelper = (CacheHelper) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 1: {
                AudioBookOutputController controller = new AudioBookOutputController();
                AppRegistry module = registry.appModule;
                // Each provider result is cast on the spot. A provider returning the wrong type
                // throws ClassCastException from get(), not at startup.
                controller.cacheHelper = (CacheHelper) module.cacheHelperProvider.get();
                controller.outputSavingTask = (OutputSavingTask) module.outputSavingTaskProvider.get();
                controller.outputDeletingTask = (OutputDeletingTask) module.outputDeletingTaskProvider.get();
                controller.audioSettingsStore = (AudioSettingsStore) module.audioSettingsStoreProvider.get();
                controller.audioBookOutputFileFetchingTask = (OutputFileFetchingTask) module.outputFileFetchingTaskProvider.get();
                return controller;
            }
            case 2: {
                TextToSpeechApp app = appModule.application();
                AudioBookFilesController controller = new AudioBookFilesController(app);
                AppRegistry module = registry.appModule;
                controller.cacheHelper = (CacheHelper) module.cacheHelperProvider.get();
                controller.outputListingTask = (OutputListingTask) module.outputListingTaskProvider.get();
                return controller;
            }
            case 3: {
                TextToSpeechApp app = appModule.application();
                AudioBookController controller = new AudioBookController(app);
                AppRegistry module = registry.appModule;
                controller.cacheHelper = (CacheHelper) module.cacheHelperProvider.get();
                IapTrackingStore iapStore = (IapTrackingStore) module.iapTrackingStoreProvider.get();
                controller.adStrategyTask = (AdStrategyTrackingTask) module.adStrategyTrackingTaskProvider.get();
                controller.fileReadingTasks = (FileReadingTasks) module.fileReadingTasksProvider.get();
                return controller;
            }
            case 4: {
                SavedAudioIntentLoader loader = new SavedAudioIntentLoader();
                AppRegistry module = registry.appModule;
                loader.cacheHelper = (CacheHelper) module.cacheHelperProvider.get();
                loader.outputFileFetchingTask = (OutputFileFetchingTask) module.outputFileFetchingTaskProvider.get();
                return loader;
            }
            case 5: {
                TextToSpeechApp app = appModule.application();
                BaseViewModel viewModel = new BaseViewModel(app);
                viewModel.cacheHelper = (CacheHelper) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 6: {
                IapCacheViewModel viewModel = new IapCacheViewModel();
                viewModel.cacheHelper = (CacheHelper) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 7: {
                SavedAudioViewModel f = new SavedAudioViewModel();
                AppRegistry module = registry.appModule;
                f.cacheHelper = (CacheHelper) module.cacheHelperProvider.get();
                f.adStrategyTrackingTask = (AdStrategyTrackingTask) module.adStrategyTrackingTaskProvider.get();
                return f;
            }
            // ImportViewModel is the only binding that receives no dependencies.
            case 8:
                return new ImportViewModel();
            case 9: {
                IapCacheViewModel viewModel = new SettingsHolder();
                viewModel.cacheHelper = (CacheHelper) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 10: {
                IapCacheViewModel viewModel = new VoiceSettings();
                viewModel.cacheHelper = (CacheHelper) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 11: {
                IapCacheViewModel viewModel = new VoicesViewModel();
                viewModel.cacheHelper = (CacheHelper) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 12: {
                ModelsViewModel f = new ModelsViewModel();
                AppRegistry module = registry.appModule;
                f.cacheHelper = (CacheHelper) module.cacheHelperProvider.get();
                f.ttsModelRepo = (TtsModelRepo) module.ttsModelRepoProvider.get();
                return f;
            }
            case 13: {
                // Takes eight dependencies. All of them come from registry.appModule, in the order
                // written.
                AudioFilesViewModel viewModel = new AudioFilesViewModel();
                AppRegistry module = registry.appModule;
                viewModel.cacheHelper = (CacheHelper) module.cacheHelperProvider.get();
                viewModel.audioSettingsStore = (AudioSettingsStore) module.audioSettingsStoreProvider.get();
                viewModel.adStrategyTrackingTask = (AdStrategyTrackingTask) module.adStrategyTrackingTaskProvider.get();
                viewModel.trackingTask = (TrackingTask) module.trackingTaskProvider.get();
                viewModel.privateStorageCleanupTask = (PrivateStorageCleanupTask) module.privateStorageCleanupTaskProvider.get();
                viewModel.ttsModelRepo = (TtsModelRepo) module.ttsModelRepoProvider.get();
                viewModel.firebaseAnalytics = (FirebaseAnalytics) module.firebaseAnalyticsProvider.get();
                viewModel.audioExportTask = (AudioExportTask) module.audioExportTaskProvider.get();
                return viewModel;
            }
            case 14: {
                IapCacheViewModel viewModel = new FeedbackViewModel();
                viewModel.cacheHelper = (CacheHelper) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            case 15: {
                TtsOutputController controller = new TtsOutputController();
                AppRegistry module = registry.appModule;
                controller.cacheHelper = (CacheHelper) module.cacheHelperProvider.get();
                controller.outputSavingTask = (OutputSavingTask) module.outputSavingTaskProvider.get();
                controller.outputDeletingTask = (OutputDeletingTask) module.outputDeletingTaskProvider.get();
                controller.audioSettingsStore = (AudioSettingsStore) module.audioSettingsStoreProvider.get();
                return controller;
            }
            case 16: {
                TextToSpeechApp app = appModule.application();
                Text2SpeechViewModel viewModel = new Text2SpeechViewModel(app);
                // The model and counter are set before any provider is called, so they already
                // hold their starting values while the remaining fields are filled in.
                viewModel.text2SpeechModel = new Text2SpeechModel(0L, null, null, null, 0.0F, 0.0F, 0.0F, null, 255, null);
                viewModel.counter = Constants.PLAY_FROM_STARTING;
                AppRegistry module = registry.appModule;
                viewModel.cacheHelper = (CacheHelper) module.cacheHelperProvider.get();
                viewModel.speechSettingsRepo = (SpeechSettingsRepo) module.speechSettingsRepoProvider.get();
                viewModel.appFunctionalityTrackingTask = (AppFunctionalityTrackingTask) module.appFunctionalityTrackingTaskProvider.get();
                viewModel.firebaseAnalytics = (FirebaseAnalytics) module.firebaseAnalyticsProvider.get();
                viewModel.audioFileTasks = (AudioFileTasks) module.audioFileTasksProvider.get();
                IapTrackingStore iapStore = (IapTrackingStore) module.iapTrackingStoreProvider.get();
                // Unlike its neighbours, fileImportTask comes from module.createFileImportTask()
                // rather than from a provider field.
                viewModel.fileImportTask = module.createFileImportTask();
                viewModel.trackingTask = (TrackingTask) module.trackingTaskProvider.get();
                viewModel.privateStorageCleanupTask = (PrivateStorageCleanupTask) module.privateStorageCleanupTaskProvider.get();
                viewModel.adStrategyTrackingTask = (AdStrategyTrackingTask) module.adStrategyTrackingTaskProvider.get();
                viewModel.ttsModelRepo = (TtsModelRepo) module.ttsModelRepoProvider.get();
                viewModel.playFromOptionRepo = (PlayFromOptionRepo) module.playFromOptionRepoProvider.get();
                viewModel.fileReadingTasks = (FileReadingTasks) module.fileReadingTasksProvider.get();
                return viewModel;
            }
            case 17: {
                IapCacheViewModel viewModel = new TtsSettings();
                viewModel.cacheHelper = (CacheHelper) registry.appModule.cacheHelperProvider.get();
                return viewModel;
            }
            default:
                // The offending index becomes the AssertionError's detail message.
                throw new AssertionError(index);
        }
    }
}
