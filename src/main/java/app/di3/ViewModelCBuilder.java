/*
 * Keeps the app registry and network component given at construction and passes both to a new
 * FactoryRegistry on each build(). The saved-state handle and lifecycle setters return the same
 * builder without storing their argument, so the built component gets only those two modules.
 */
package app.di3;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/** Builds the view-model component (FactoryRegistry) for one ViewModel. */
public final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final AppRegistry appModule;
    private final NetworkComponent networkModule;

    public ViewModelCBuilder(AppRegistry appModule, NetworkComponent networkModule) {
        this.appModule = appModule;
        this.networkModule = networkModule;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return this;
    }

    @Override
    public ViewModelComponent build() {
        // Every call makes a fresh FactoryRegistry, though all of them share the same two modules.
        return new FactoryRegistry(appModule, networkModule);
    }
}
