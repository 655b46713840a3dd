package app.di3;

public final class GenericProvider implements lh.b_2 {
    @Override
    public final Object get() {
        // Returns a new hh.g_2 on every call; nothing is cached here.
        return new hh.g_2();
    }
}
