package com.velvirel.text2speech.common

import android.app.Application
import app.di.AppModule
import app.di3.ApplicationComponent
import app.inject.GeneratedInjector
import app.modules.ApplicationHolder
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The Application: it creates the singleton component (ApplicationComponent) once, and every
 * screen gets its fields through it (Hilt's component managers reach it through
 * GeneratedComponentManager).
 */
class TextToSpeechApp : Application(), GeneratedComponentManager<Any> {

    val appOpenAdManager = AppOpenAdManager()

    private val componentManager = ApplicationComponentManager(ComponentSupplier {
        ApplicationComponent(AppModule(), ApplicationHolder(this))
    })

    fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        (generatedComponent() as GeneratedInjector).injectTextToSpeechApp(this)
        super.onCreate()
    }
}
