/*
 * Sits above the per-activity components. It hands out AppComponent builders that carry its
 * AppRegistry and itself, and it serves one retained-lifecycle object. That object is built on the
 * first getActivityRetainedLifecycle call and reused afterwards, because DoubleCheck wraps the
 * factory that creates it.
 */
package app.di3;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class NetworkComponent implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {
    public final NetworkComponent selfRef = this;
    public final Provider<Object> lazyFactory;
    public final AppRegistry appModule;

    public NetworkComponent(AppRegistry appModule) {
        this.appModule = appModule;
        // The wrapped GenericProvider builds a new RetainedLifecycleImpl each time it is asked.
        this.lazyFactory = DoubleCheck.provider(new GenericProvider());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Returns a new builder on each call; every AppComponent it builds receives this
        // NetworkComponent as its networkModule.
        return new AppComponent.Builder(appModule, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // DoubleCheck returns the first RetainedLifecycleImpl on every later call, so all callers
        // of this component see one lifecycle object.
        return (ActivityRetainedLifecycle) lazyFactory.get();
    }
}
