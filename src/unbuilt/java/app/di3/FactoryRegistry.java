package app.di3;

/**
 * Holds one BindingFactory per case in BindingFactory.get(); factoryN is built with index N.
 * Adding a binding needs three things together: a new case, a new field and a new constructor line
 * using the next index.
 */
public final class FactoryRegistry implements hh.e_2, kh.a_2 {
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
    public final BindingFactory factory15;
    public final BindingFactory factory16;
    public final BindingFactory factory17;
    public final AppRegistry appModule;

    public FactoryRegistry(AppRegistry appModule, NetworkComponent network) {
        // appModule is assigned before any factory is built, so the registry handed out below
        // already has it set.
        this.appModule = appModule;
        // this is passed out before the constructor finishes. That works because BindingFactory
        // only stores the reference and reads registry.appModule later, inside get().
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
        this.factory15 = new BindingFactory(appModule, this, 15);
        this.factory16 = new BindingFactory(appModule, this, 16);
        this.factory17 = new BindingFactory(appModule, this, 17);
    }
}
