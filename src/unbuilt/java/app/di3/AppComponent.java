package app.di3;

import app.audiobook.ui.AudioBookComponent;
import app.di.listener.SettingsComponent;
import app.editor.EditorComponent;
import app.handlers.AdsHelper;
import app.handlers.DelegatingHandler;
import app.history.HistoryComponent;
import app.home.HomeComponent;
import app.importer.ImportComponent;
import app.main.ActivityComponent;
import app.network.AudioBookDialogs;
import app.pdfreader.PdfReaderComponent;
import app.premium.ui.AlreadyPremiumComponent;
import app.privacy.PrivacyPolicyComponent;
import app.reader.listeners.ReaderComponent;
import app.savedaudio.SavedAudioComponent;
import app.splash.SplashComponent;
import app.zalbelor.listener.ZalbeLorComponent;
import app.ui.UiContext;
import app.ui.binding.DispatchTask;
import app.voices.VoicesComponent;

import cb.r_2;

import db.r0_2;

import app.dispatch3.b0_2;

/**
 * Top-level component holding the app, network and UI modules it was given. Each create method
 * below builds a new object on every call.
 */
public final class AppComponent implements ActivityInjector, ActivityComponent, AudioBookComponent, HistoryComponent, HomeComponent, SavedAudioComponent, SettingsComponent, EditorComponent, PdfReaderComponent, VoicesComponent, AlreadyPremiumComponent, PrivacyPolicyComponent, SplashComponent, ZalbeLorComponent, ImportComponent, ReaderComponent, hh.a_2, ih.g_2, kh.a_2 {
    public final lh.b_2 lazyStorage;
    public final AppComponent selfComponent = this;
    public final lh.b_2 lazyTransport;
    public final AppRegistry appModule;
    public final NetworkComponent networkModule;
    public final UiContext sharedServices;

    public AppComponent(AppRegistry appModule, NetworkComponent networkModule, UiContext sharedServices) {
        this.appModule = appModule;
        this.networkModule = networkModule;
        this.sharedServices = sharedServices;
        // The two providers differ only in their second argument, which is what makes them yield
        // different bindings. Swapping 0 and 1 swaps what lazyTransport and lazyStorage resolve
        // to.
        this.lazyTransport = lh.a_2.a(new SwitchingProvider(this, 0, 0));
        this.lazyStorage = lh.a_2.a(new SwitchingProvider(this, 1, 0));
    }

    public final AdsHelper createInitializer() {
        return new AdsHelper(this.sharedServices);
    }

    public final AudioBookDialogs createAnalyticsFactory() {
        return new AudioBookDialogs(this.sharedServices, 1);
    }

    public final b0_2 createRemoteConfigs() {
        // 18 matches the number of s calls below. Keep the two in step when adding or removing a
        // key.
        db.n_2.c(18, "expectedSize");
        r_2 builder = new r_2(18);
        Boolean trueVal = Boolean.TRUE;
        // Every key is mapped to the same Boolean.TRUE instance.
        builder.s("hf.d", trueVal);
        builder.s("yd.b", trueVal);
        builder.s("yd.c", trueVal);
        builder.s("re.l", trueVal);
        builder.s("wd.a", trueVal);
        builder.s("ud.a", trueVal);
        builder.s("ud.b", trueVal);
        builder.s("we.f", trueVal);
        builder.s("nf.c", trueVal);
        builder.s("df.f", trueVal);
        builder.s("ff.n", trueVal);
        builder.s("gf.j", trueVal);
        builder.s("xe.f", trueVal);
        builder.s("kf.g", trueVal);
        builder.s("ye.g", trueVal);
        builder.s("yd.d", trueVal);
        builder.s("bf.s", trueVal);
        builder.s("of.j", trueVal);
        r0_2 baseMap = builder.b(true);
        b2.n_2 sessionMapProvider = new b2.n_2(1, baseMap);
        // A new DispatchTask is built on each call, together with a new map. Nothing is shared
        // between the b0_2 instances this method returns.
        DispatchTask task = new DispatchTask(this.appModule, this.networkModule, 10, false);
        return new b0_2(20, sessionMapProvider, task);
    }

    public final DelegatingHandler createSessionFactory() {
        return new DelegatingHandler(29, this.sharedServices);
    }
}
