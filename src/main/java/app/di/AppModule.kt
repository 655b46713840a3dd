package app.di

/**
 * The app's module instance handed to ApplicationComponent. Its bindings are the branches of
 * app.di3.SwitchingProvider; it holds no state.
 */
class AppModule
