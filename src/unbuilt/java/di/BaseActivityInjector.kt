package di

typealias BaseActivityInjector = app.reader.listeners.ReaderComponent
