package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di3.AppComponent
import app.state.ViewModelHolder
import app.ui.ComponentViewModel
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.Objects

abstract class HiltComponentActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    val dispatcherLazy = CoroutineScope(li.g0_2.b)

    @Volatile
    private var componentManager: ih.b_2? = null
    val componentLock = Any()
    var viewModelHolder: ViewModelHolder? = null
    var injected = false

    open fun inject() {
        // The flag turns repeated calls into no-ops, because inject() can be reached from more
        // than one context listener.
        if (!injected) {
            injected = true
            // Only verifies that the generated component is this activity's injector
            generatedComponent() as HiltComponentActivityInjector
        }
    }

    public override fun generatedComponent(): Any {
        return this.getComponentManager().generatedComponent()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val delegateFactory = super.getDefaultViewModelProviderFactory()
        val factoryInputs = ((hk.b_2.j(this, hh.a_2::class.java) as hh.a_2) as AppComponent).viewModelFactories()
        // requireNonNull fails fast if the base class returns no default factory to delegate to.
        return hh.f_2(factoryInputs.p as b2.n_2, Objects.requireNonNull(delegateFactory), factoryInputs.x as o1.w_2)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = this.getComponentManager().y as ih.b_2
        val viewModelProvider = ih.b_2.d(manager.p, manager.y as AppCompatActivity)
        val viewModelClass = ComponentViewModel::class
        val canonicalName = viewModelClass.qualifiedName
        // qualifiedName is null for local and anonymous classes, so no key could be formed for
        // them.
        require(!(canonicalName == null)) { "Local and anonymous classes can not be ViewModels" }
        // This key has the same format as ViewModelProvider's default key, so the call returns the
        // same instance that get(Class) would.
        val viewModel = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", viewModelClass)
        val holder = viewModel.holder
        viewModelHolder = holder
        // Extras are set only while the holder has none. They are cleared again in onDestroy.
        if (holder.extras == null) {
            val defaultExtras = defaultViewModelCreationExtras
            com.bumptech.glide.f_2.h(holder.componentActivity,
                "setExtras should only be called for an Activity that extends ComponentActivity")
            holder.extras = defaultExtras
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        if (viewModelHolder != null) {
            // Drops the extras so the holder does not keep this activity's creation extras after
            // destruction.
            viewModelHolder!!.extras = null
        }
    }

    fun getComponentManager(): ih.b_2 {
        if (componentManager == null) {
            synchronized(componentLock) {
                // The second check inside the lock stops two threads from each creating a manager.
                if (componentManager == null) {
                    componentManager = ih.b_2(this, 0)
                }
            }
        }
        return componentManager as ih.b_2
    }

    init {
        this.addOnContextAvailableListener { inject() }
        CoroutineScope(Dispatchers.Main)
    }
}
