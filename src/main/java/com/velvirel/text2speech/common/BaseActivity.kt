/*
 * A base activity that wires in Hilt's generated activity component, lazily and only once. The
 * constructor registers a context-available listener that runs inject(), which obtains the
 * component through getComponentManager() and injects this activity a single time. onCreate hands
 * off to setupViewModel, which runs the framework onCreate before attaching the saved-state
 * holders. onDestroy clears those holders. The ViewModel factory the activity exposes is the
 * framework default wrapped by Hilt's activity factory.
 */
package com.velvirel.text2speech.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import di.BaseActivityInjector
import java.util.Objects

open class BaseActivity : AppCompatActivity, GeneratedComponentManager<Any>, GeneratedComponentManagerHolder {

    /**
     * Volatile lets the unlocked null check in getComponentManager see a manager that another
     * thread has fully published.
     */
    @Volatile
    @JvmField
    var componentManager: ActivityComponentManager? = null
    @JvmField
    val componentLock = Any()
    @JvmField
    var injected = false

    constructor() {
        // Injection runs as soon as a context is available, so injected members are set before
        // onCreate reaches subclass code.
        addOnContextAvailableListener { inject() }
    }

    fun getComponentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                // The second check inside the lock keeps two racing threads from each building
                // their own manager.
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun componentManager(): GeneratedComponentManager<*> = getComponentManager()

    override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    /**
     * Runs the generated injector once.
     */
    open fun inject() {
        // The flag turns repeat calls into no-ops, including those from subclasses that override
        // and call through.
        if (!injected) {
            injected = true
            (generatedComponent() as BaseActivityInjector).injectBaseActivity(this)
        }
    }
    /**
     * Calls super.onCreate, then hands the creation extras to the retained saved-state holder.
     */
    fun setupViewModel(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras are stored only once; a holder kept across recreation keeps the extras it
        // already has.
        getComponentManager().initSavedStateHandleHolders()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = extracted(super.defaultViewModelProviderFactory)

    private fun extracted(defaultViewModelProviderFactory: ViewModelProvider.Factory): ViewModelProvider.Factory {
        return DefaultViewModelFactories.getActivityFactory(
            this,
            Objects.requireNonNull(defaultViewModelProviderFactory)
        )
    }

    /**
     * The whole creation path goes through setupViewModel, so the framework onCreate is reached
     * only by way of that method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setupViewModel(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holders are cleared only after the framework has finished its own teardown.
        getComponentManager().clearSavedStateHandleHolders()
    }

}
