package app.di3;

public final class GenericProvider implements dagger.internal.Provider<Object> {
    @Override
    public final Object get() {
        // Returns a new RetainedLifecycleImpl on every call; nothing is cached here.
        return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
    }
}
