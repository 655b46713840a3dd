/*
 * Abstract base of the singleton component. It holds the provider fields and context modules that
 * its subclass fills, declares the application, preference and TTS factories, and implements
 * Hilt's two entry points. retainedComponentBuilder() returns a builder that creates a
 * NetworkComponent over this registry, which is how each activity-retained component reaches the
 * singleton providers. The fragment-context fix entry point returns an empty set, which leaves
 * Hilt's default for that flag.
 */
package app.di3;

import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.RateUSPopupTrackingTasks;
import app.modules.ApplicationHolder;
import app.settings.AppPreferences;
import app.tts.Text2SpeechTask;
import app.ui.clipboard.ClipboardHelper;

import com.velvirel.text2speech.common.TextToSpeechApp;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import java.util.Collections;
import java.util.Set;

/**
 * The singleton component as the di3 Java files see it: ApplicationComponent is the one
 * implementation. The provider fields are ApplicationComponent's SwitchingProvider providers under
 * the names the activity, fragment and view-model components read; ApplicationComponent fills them.
 */
public abstract class AppRegistry implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    /**
     * The provider fields are public and non-final so the subclass can assign them. Each one is
     * null until assigned, and most are typed Object, so readers cast the value they get.
     */
    public dagger.internal.Provider<Object> cacheHelperProvider;
    public dagger.internal.Provider<Object> billingTasksProvider;
    public dagger.internal.Provider<Object> adStrategyTrackingTaskProvider;
    public dagger.internal.Provider<Object> fileStorageProvider;
    public dagger.internal.Provider<ClipboardHelper> clipboardTasksProvider;
    public dagger.internal.Provider<Object> audioGallerySaverProvider;
    public dagger.internal.Provider<Object> iapTrackingTasksProvider;
    public dagger.internal.Provider<RateUSPopupTrackingTasks> rateUsPopupTrackingTaskProvider;
    public dagger.internal.Provider<Object> trackingTaskProvider;
    public dagger.internal.Provider<Object> outputDeletingTaskProvider;
    public dagger.internal.Provider<Object> outputFileFetchingTaskProvider;
    public dagger.internal.Provider<Object> outputListingTaskProvider;
    public dagger.internal.Provider<Object> folderFetcherProvider;
    public dagger.internal.Provider<Object> fileReadingTasksProvider;
    public dagger.internal.Provider<Object> ttsModelRepoProvider;
    public dagger.internal.Provider<Object> privateStorageCleanupTaskProvider;
    public dagger.internal.Provider<Object> firebaseAnalyticsProvider;
    public dagger.internal.Provider<Object> appFunctionalityTrackingTaskProvider;
    public dagger.internal.Provider<Object> audioFileTasksProvider;
    public dagger.internal.Provider<Object> playFromOptionProvider;

    /** The application context (Hilt's application-context module), under both names read. */
    public ApplicationHolder contextModule;
    public ApplicationHolder applicationContextModule;

    public abstract TextToSpeechApp application();

    /** A new AppPreferences on each call (unscoped). */
    public abstract AppPreferences provideSettingsCacheTask();

    /**
     * Delegates to provideSettingsCacheTask, so it returns whatever that binding supplies.
     */
    public final AppPreferences createFileImportTask() {
        return provideSettingsCacheTask();
    }

    public abstract Text2SpeechTask text2SpeechTask();

    /** The preferences the engine language loader reads (a new AppPreferences on each call). */
    public final AppPreferences languageSource() {
        return provideSettingsCacheTask();
    }

    /**
     * A third alias of the same preferences binding, kept for code that reads it under this name.
     */
    public final AppPreferences languagePreferences() {
        return provideSettingsCacheTask();
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Returns a new builder on each call, and each builder holds this registry so its
        // component shares the singleton providers.
        return new RetainedComponentBuilder(this);
    }

    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    /** Builds the activity-retained component (NetworkComponent) for one activity. */
    static final class RetainedComponentBuilder implements ActivityRetainedComponentBuilder {
        private final AppRegistry appModule;

        RetainedComponentBuilder(AppRegistry appModule) {
            this.appModule = appModule;
        }

        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // The holder is ignored and the builder is returned for chaining; the component is
            // built from the registry alone.
            return this;
        }

        @Override
        public dagger.hilt.android.components.ActivityRetainedComponent build() {
            // Each build() creates a separate NetworkComponent over the same registry.
            return new NetworkComponent(appModule);
        }
    }
}
