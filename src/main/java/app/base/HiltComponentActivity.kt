/*
 * Activity base that owns a lazily built ActivityComponentManager, injects the concrete screen
 * once as soon as a context is available, and swaps in Hilt's activity view-model factory. The
 * same manager also sets up saved-state holders in onCreate and clears them in onDestroy.
 */
package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.Objects

abstract class HiltComponentActivity : AppCompatActivity(), GeneratedComponentManager<Any>,
    GeneratedComponentManagerHolder {

    val dispatcherLazy = CoroutineScope(Dispatchers.IO)

    /**
     * Volatile together with the lock and the second null check in getComponentManager lets only
     * one manager be created if threads race on first use.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    val componentLock = Any()
    var injected = false

    open fun inject() {
        // Later calls, such as the one from the extra context listener in BaseActivity2, return
        // here without injecting again; the cast throws if the component does not implement
        // HiltComponentActivityInjector.
        if (!injected) {
            injected = true
            // Sets the @Inject fields of the concrete screen.
            (generatedComponent() as HiltComponentActivityInjector).injectHiltComponentActivity(this)
        }
    }

    public override fun generatedComponent(): Any {
        return this.getComponentManager().generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            // The platform factory is kept as the fallback that Hilt's factory delegates to;
            // requireNonNull fails fast if it is missing.
            val delegateFactory = super.defaultViewModelProviderFactory
            return DefaultViewModelFactories.getActivityFactory(this, Objects.requireNonNull(delegateFactory))
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the creation extras to the retained saved-state holder, once per holder. They are
        // cleared again in onDestroy.
        getComponentManager().initSavedStateHandleHolders()
    }

    public override fun onDestroy() {
        super.onDestroy()
        getComponentManager().clearSavedStateHandleHolders()
    }

    override fun componentManager(): GeneratedComponentManager<*> = getComponentManager()

    fun getComponentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager as ActivityComponentManager
    }

    init {
        this.addOnContextAvailableListener { inject() }
        CoroutineScope(Dispatchers.Main)
    }
}
