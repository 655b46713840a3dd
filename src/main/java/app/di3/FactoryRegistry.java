/*
 * Holds one BindingFactory per index from 0 to 14 and exposes them to Hilt as a map from ViewModel
 * class name to provider. The constructor only creates the 15 factories; no ViewModel is built
 * until Hilt calls get() on one of them. Each factory keeps a reference to this registry and reads
 * its appModule only at that later point.
 */
package app.di3;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;

import dagger.internal.LazyClassKeyMap;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class FactoryRegistry implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
    public final BindingFactory factory0;
    public final BindingFactory factory1;
    public final BindingFactory factory2;
    public final BindingFactory factory3;
    public final BindingFactory factory4;
    public final BindingFactory factory5;
    public final BindingFactory factory6;
    public final BindingFactory factory7;
    public final BindingFactory factory8;
    public final BindingFactory factory9;
    public final BindingFactory factory10;
    public final BindingFactory factory11;
    public final BindingFactory factory12;
    public final BindingFactory factory13;
    public final BindingFactory factory14;
    public final AppRegistry appModule;

    public FactoryRegistry(AppRegistry appModule, NetworkComponent network) {
        // Assigned before the factories, which store this registry and read this field through it
        // when get() is called. Their constructor only keeps the reference, so handing out this
        // during construction reads nothing unfinished.
        this.appModule = appModule;
        this.factory0 = new BindingFactory(appModule, this, 0);
        this.factory1 = new BindingFactory(appModule, this, 1);
        this.factory2 = new BindingFactory(appModule, this, 2);
        this.factory3 = new BindingFactory(appModule, this, 3);
        this.factory4 = new BindingFactory(appModule, this, 4);
        this.factory5 = new BindingFactory(appModule, this, 5);
        this.factory6 = new BindingFactory(appModule, this, 6);
        this.factory7 = new BindingFactory(appModule, this, 7);
        this.factory8 = new BindingFactory(appModule, this, 8);
        this.factory9 = new BindingFactory(appModule, this, 9);
        this.factory10 = new BindingFactory(appModule, this, 10);
        this.factory11 = new BindingFactory(appModule, this, 11);
        this.factory12 = new BindingFactory(appModule, this, 12);
        this.factory13 = new BindingFactory(appModule, this, 13);
        this.factory14 = new BindingFactory(appModule, this, 14);
    }

    /** The ViewModel map: the keys are the class names that AppComponent.createRemoteConfigs lists. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // Built afresh on each call; the entry at position i pairs a class name with factory i,
        // for example "app.audiobook.ui.AudioBookController" with factory3, whose case 3 builds an
        // AudioBookController.
        ImmutableMap.Builder<String, Provider<ViewModel>> builder = ImmutableMap.builderWithExpectedSize(15);
        // The raw casts turn each Provider<Object> into a Provider<ViewModel> without any check,
        // so a case returning a non-ViewModel would fail only where the result is used.
        builder.put("app.premium.ui.AlreadyPremiumViewModel", (Provider) factory0);
        builder.put("app.audiobook.controller.AudioBookOutputController", (Provider) factory1);
        builder.put("viewmodels.SavedAudioBookViewModel", (Provider) factory2);
        builder.put("app.audiobook.ui.AudioBookController", (Provider) factory3);
        builder.put("app.audio.SavedAudioIntentLoader", (Provider) factory4);
        builder.put("viewmodels.HomeViewModel", (Provider) factory5);
        builder.put("premium.PremiumViewModel", (Provider) factory6);
        builder.put("languages.LanguageViewModel", (Provider) factory7);
        builder.put("app.di.listener.SettingsHolder", (Provider) factory8);
        builder.put("app.pdfreader.VoiceSettings", (Provider) factory9);
        builder.put("app.recent.LanguageCallback", (Provider) factory10);
        builder.put("app.audiobook.controller.TtsOutputController", (Provider) factory11);
        builder.put("app.tts.background.Text2SpeechViewModel", (Provider) factory12);
        builder.put("app.reader.listeners.TtsSettings", (Provider) factory13);
        builder.put("app.ui.listeners.FileSaveViewModel", (Provider) factory14);
        // buildOrThrow rejects a repeated class name with IllegalArgumentException.
        return LazyClassKeyMap.of(builder.buildOrThrow());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Returns an immutable empty map, because none of the 15 bindings is registered as
        // assisted.
        return Collections.emptyMap();
    }
}
