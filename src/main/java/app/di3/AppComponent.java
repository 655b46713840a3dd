/*
 * Builds the object graph for one activity and copies parts of it into that activity's fields. The
 * constructor wraps two SwitchingProvider instances in DoubleCheck, so each object is created at
 * most once per component. The inject methods then hand those cached objects, together with
 * freshly built helpers, to the activity passed in. NetworkComponent hands out the nested Builder,
 * and each build() makes a new AppComponent, so the caches belong to one component and are not
 * shared between activities. Fragments get a ScopedComponent that points back here, and the
 * ViewModel factory is rebuilt from a fixed list of 15 class names on every request.
 */
package app.di3;

import app.audiobook.ui.AudioBookComponent;
import app.di.listener.SettingsComponent;
import app.editor.EditorComponent;
import app.handlers.AdsHelper;
import app.handlers.DelegatingHandler;
import app.history.HistoryComponent;
import app.home.HomeComponent;
import app.importer.ImportComponent;
import dagger.hilt.android.components.ActivityComponent;
import app.network.AudioBookDialogs;
import app.pdfreader.PdfReaderComponent;
import app.premium.ui.AlreadyPremiumComponent;
import app.privacy.PrivacyPolicyComponent;
import app.reader.listeners.ReaderComponent;
import app.savedaudio.SavedAudioComponent;
import app.splash.SplashComponent;
import app.zalbelor.listener.ZalbeLorComponent;
import androidx.appcompat.app.AppCompatActivity;
import app.base.BaseActivity2;
import app.base.HiltComponentActivity;
import app.billing2.IntentLauncher;
import app.ui.FragmentLauncher;
import app.voices.VoicesComponent;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity;
import com.velvirel.text2speech.ui.home.HomeActivity;
import com.velvirel.text2speech.ui.more.MoreActivity;
import com.velvirel.text2speech.ui.more.appLanguage.AppLanguageActivity;
import com.velvirel.text2speech.common.BaseActivity;
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity;
import com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp.AlreadyPremiumAppActivity;

import di.BaseActivityInjector;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;

import java.util.Map;

/**
 * One object serves as every listed interface, so casting the activity component to any of them
 * reaches this same instance and the same two cached providers.
 */
public final class AppComponent implements ActivityInjector, ActivityComponent, AudioBookComponent, HistoryComponent, HomeComponent, SavedAudioComponent, SettingsComponent, EditorComponent, PdfReaderComponent, VoicesComponent, AlreadyPremiumComponent, PrivacyPolicyComponent, SplashComponent, ZalbeLorComponent, ImportComponent, ReaderComponent, BaseActivityInjector, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
    /**
     * Cached provider for the SwitchingProvider object with id 1; injectHomeActivity reads it as a
     * FragmentLauncher, and it is exposed again as fragmentNavigatorProvider.
     */
    public final Provider<Object> lazyStorage;
    /**
     * Assigned at its declaration, so it already holds this before the constructor body starts.
     */
    public final AppComponent selfComponent = this;
    /**
     * Cached provider for the SwitchingProvider object with id 0; every IntentLauncher field
     * filled below reads this one provider, so within one component they all receive the same
     * instance. Those fields are the activity navigators, presenter, preferences and
     * appPurchaseManager.
     */
    public final Provider<Object> lazyTransport;
    public final AppRegistry appModule;
    public final NetworkComponent networkModule;
    /**
     * The activity this component was built for, which the helpers created below receive; it is
     * null if the Builder's activity method was never called.
     */
    public final AppCompatActivity sharedServices;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public AppComponent(AppRegistry appModule, NetworkComponent networkModule, AppCompatActivity sharedServices) {
        this.appModule = appModule;
        this.networkModule = networkModule;
        this.sharedServices = sharedServices;
        // DoubleCheck keeps the first object the wrapped provider returns, so each
        // SwitchingProvider id is resolved at most once for the life of this component.
        this.lazyTransport = DoubleCheck.provider(new SwitchingProvider(this, 0, 0));
        this.lazyStorage = DoubleCheck.provider(new SwitchingProvider(this, 1, 0));
        this.singletonComponent = appModule;
        this.activity = sharedServices;
        // Both IntentLauncher providers are the same lazyTransport object, so their get() calls
        // return one shared instance. The raw cast is unchecked, so a wrong type would surface as
        // a ClassCastException only where a caller assigns the result.
        this.activityNavigatorProvider = (Provider) lazyTransport;
        this.intentLauncherProvider = (Provider) lazyTransport;
        this.fragmentNavigatorProvider = (Provider) lazyStorage;
        // Copies whatever provider reference appModule holds at the moment this component is
        // constructed.
        this.billingTasksProvider = appModule.billingTasksProvider;
        // A method reference rather than a DoubleCheck, so every get() calls
        // provideSettingsCacheTask again; any caching has to come from that method.
        this.appSettingsProvider = appModule::provideSettingsCacheTask;
    }

    // The same bindings under the names the screens read.
    public final AppRegistry singletonComponent;
    public final AppCompatActivity activity;
    public final Provider<IntentLauncher> activityNavigatorProvider;
    public final Provider<IntentLauncher> intentLauncherProvider;
    public final Provider<FragmentLauncher> fragmentNavigatorProvider;
    public final Provider<Object> billingTasksProvider;
    public final Provider<Object> appSettingsProvider;

    /**
     * Returns a new AdsHelper on every call, so adsHelper() and injectAudioBookActivity each
     * receive their own object.
     */
    public final AdsHelper createInitializer() {
        return new AdsHelper(this.sharedServices);
    }

    /**
     * Builds a new AudioBookDialogs with second argument 1 on each call; injectAudioBookActivity
     * also builds one with 0 for upgradeDialogShowingTask, so those two fields never share an
     * object.
     */
    public final AudioBookDialogs createAnalyticsFactory() {
        return new AudioBookDialogs(this.sharedServices, 1);
    }

    /**
     * Every call builds a new name map and a new factory. The names must be the same strings
     * FactoryRegistry.getHiltViewModelMap registers, in matching positions:
     * AlreadyPremiumViewModel sits at 0 and FileSaveViewModel at 14.
     */
    public final DefaultViewModelFactories.InternalFactoryFactory createRemoteConfigs() {
        // 15 matches the number of put calls below. Keep the two in step when adding or removing a
        // key.
        Preconditions.checkArgument(15 >= 0, "expectedSize");
        // builderWithExpectedSize only sizes the builder ahead of time; more or fewer put calls
        // than 15 are still accepted.
        ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(15);
        // Every value is TRUE, so only the set of keys carries information.
        Boolean trueVal = Boolean.TRUE;
        builder.put("app.premium.ui.AlreadyPremiumViewModel", trueVal);
        builder.put("app.audiobook.controller.AudioBookOutputController", trueVal);
        builder.put("viewmodels.SavedAudioBookViewModel", trueVal);
        builder.put("app.audiobook.ui.AudioBookController", trueVal);
        builder.put("app.audio.SavedAudioIntentLoader", trueVal);
        builder.put("viewmodels.HomeViewModel", trueVal);
        builder.put("premium.PremiumViewModel", trueVal);
        builder.put("languages.LanguageViewModel", trueVal);
        builder.put("app.di.listener.SettingsHolder", trueVal);
        builder.put("app.pdfreader.VoiceSettings", trueVal);
        builder.put("app.recent.LanguageCallback", trueVal);
        builder.put("app.audiobook.controller.TtsOutputController", trueVal);
        builder.put("app.tts.background.Text2SpeechViewModel", trueVal);
        builder.put("app.reader.listeners.TtsSettings", trueVal);
        builder.put("app.ui.listeners.FileSaveViewModel", trueVal);
        // buildOrThrow throws IllegalArgumentException if any name is put twice, so a duplicated
        // line fails the first time a ViewModel factory is requested.
        Map<String, Boolean> baseMap = builder.buildOrThrow();
        // Lets callers look entries up by Class while the underlying map keeps class-name strings.
        Map<Class<?>, Boolean> sessionMapProvider = LazyClassKeyMap.of(baseMap);
        // The ViewModel component builder receives the same appModule and networkModule that this
        // component holds.
        ViewModelCBuilder task = new ViewModelCBuilder(this.appModule, this.networkModule);
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(sessionMapProvider, task);
    }

    /**
     * Returns a new DelegatingHandler per call, built from the constant 29 and the activity;
     * permissionHelper returns this result.
     */
    public final DelegatingHandler createSessionFactory() {
        return new DelegatingHandler(29, this.sharedServices);
    }

    // The same bindings under the names the screens read.
    public final AudioBookDialogs dialogHelper() {
        return createAnalyticsFactory();
    }

    /**
     * Like the other two aliases, this one builds a new object on every call, so two reads never
     * return the same DelegatingHandler.
     */
    public final DelegatingHandler permissionHelper() {
        return createSessionFactory();
    }

    public final AdsHelper adsHelper() {
        return createInitializer();
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Reached through DefaultViewModelFactories.ActivityEntryPoint; each call yields a freshly
        // built factory.
        return createRemoteConfigs();
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // The fragment builder receives this component, so every ScopedComponent built from it is
        // tied to these same lazyTransport and lazyStorage caches.
        return new ScopedComponent.Builder(appModule, this);
    }

    @Override
    public final void injectHiltComponentActivity(HiltComponentActivity activity) {
        // The instanceof checks run in this order and the first match wins, so a class matching
        // two branches gets only the earlier injection, and an activity matching none is left
        // untouched without error. PremiumAppActivity is filled inline: its presenter gets the
        // shared IntentLauncher and its analyticsHelper a new ProgressListener on each injection.
        if (activity instanceof HomeActivity) {
            injectHomeActivity((HomeActivity) activity);
        } else if (activity instanceof AudioBookActivity) {
            injectAudioBookActivity((AudioBookActivity) activity);
        } else if (activity instanceof MoreActivity) {
            injectMoreActivity((MoreActivity) activity);
        } else if (activity instanceof AppLanguageActivity) {
            injectAppLanguageActivity((AppLanguageActivity) activity);
        } else if (activity instanceof PremiumAppActivity) {
            ((PremiumAppActivity) activity).presenter = (IntentLauncher) lazyTransport.get();
            ((PremiumAppActivity) activity).analyticsHelper = new app.billing.ProgressListener();
        }
    }

    @Override
    public final void injectHomeActivity(HomeActivity activity) {
        // HomeActivity is the only activity given the lazyStorage object. It skips
        // injectBaseActivity2 and sets its activityNavigator directly from the same lazyTransport.
        activity.fragmentNavigator = (FragmentLauncher) lazyStorage.get();
        activity.activityNavigator = (IntentLauncher) lazyTransport.get();
        activity.dialogHelper = createAnalyticsFactory();
    }

    @Override
    public final void injectAudioBookActivity(AudioBookActivity activity) {
        // AudioBookActivity is passed where a BaseActivity2 is expected, so the base field
        // activityNavigator is set first and the subclass fields after it.
        injectBaseActivity2(activity);
        activity.dialogHelper = createAnalyticsFactory();
        activity.text2SpeechTask = appModule.text2SpeechTask();
        // Uses second argument 0 here versus 1 in createAnalyticsFactory; the two AudioBookDialogs
        // objects differ only in that number.
        activity.upgradeDialogShowingTask = new AudioBookDialogs(this.sharedServices, 0);
        activity.adsHelper = createInitializer();
    }

    @Override
    public final void injectMoreActivity(MoreActivity activity) {
        // MoreActivity receives only the inherited activityNavigator.
        injectBaseActivity2(activity);
    }

    @Override
    public final void injectAppLanguageActivity(AppLanguageActivity activity) {
        activity.preferences = (IntentLauncher) lazyTransport.get();
        // Calls provideSettingsCacheTask directly instead of going through appSettingsProvider;
        // both paths end in the same method.
        activity.settingsCacheTask = appModule.provideSettingsCacheTask();
    }

    @Override
    public final void injectBaseActivity(BaseActivity activity) {
        // Only AlreadyPremiumAppActivity receives anything here; any other BaseActivity subclass
        // passes through unchanged.
        if (activity instanceof AlreadyPremiumAppActivity) {
            ((AlreadyPremiumAppActivity) activity).appPurchaseManager = (IntentLauncher) lazyTransport.get();
        }
    }

    /**
     * Shared by injectAudioBookActivity and injectMoreActivity, it fills the field declared on
     * BaseActivity2 with the cached IntentLauncher.
     */
    private void injectBaseActivity2(BaseActivity2 activity) {
        activity.activityNavigator = (IntentLauncher) lazyTransport.get();
    }

    /** Builds the activity component for one activity, under its retained component. */
    static final class Builder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private final AppRegistry appModule;
        private final NetworkComponent networkModule;
        private AppCompatActivity activity;

        Builder(AppRegistry appModule, NetworkComponent networkModule) {
            this.appModule = appModule;
            this.networkModule = networkModule;
        }

        @Override
        public Builder activity(android.app.Activity activity) {
            // The cast throws ClassCastException for an Activity that is not an AppCompatActivity.
            this.activity = (AppCompatActivity) activity;
            return this;
        }

        @Override
        public ActivityComponent build() {
            // build() does not check that activity was supplied; without it, the component holds
            // null as its activity. Each call creates a fresh AppComponent with its own
            // DoubleCheck caches.
            return new AppComponent(appModule, networkModule, activity);
        }
    }
}
