package app.di3;

public final class NetworkComponent implements ih.a_2, ih.e_2, kh.a_2 {
    public final NetworkComponent selfRef = this;
    public final lh.b_2 lazyFactory;
    public final AppRegistry appModule;

    public NetworkComponent(AppRegistry appModule) {
        this.appModule = appModule;
        // The wrapped GenericProvider builds a new hh.g_2 each time it is asked.
        this.lazyFactory = lh.a_2.a(new GenericProvider());
    }
}
