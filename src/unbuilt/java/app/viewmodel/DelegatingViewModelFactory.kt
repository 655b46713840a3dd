/*
 * Splits ViewModel requests between two delegates by whether the requested class is a key in a
 * class map. Keyed classes go to an internal ViewModelFactory, and all other classes go to the
 * supplied default factory. KClass requests are forwarded to FactoryDefaults together with this
 * factory.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.ui.binding.DispatchTask
import factory.FactoryDefaults
import keymaps.ClassKeyMap
import keys.ExtrasKey
import kotlin.reflect.KClass

class DelegatingViewModelFactory : ViewModelProvider.Factory {

    val defaultFactory: ViewModelProvider.Factory
    val factories: ClassKeyMap
    val assistedFactory: ViewModelFactory

    constructor(
        delegateFactories: ClassKeyMap,
        defaultFactory: ViewModelProvider.Factory,
        bindingRegistry: DispatchTask
    ) {
        this.factories = delegateFactories
        this.defaultFactory = defaultFactory
        // The internal factory gets the binding registry as its payload, so keyed classes are
        // built through its kind-0 path.
        assistedFactory = ViewModelFactory(0, bindingRegistry)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Keyed classes are refused here because their delegate reads CreationExtras, which this
        // overload lacks.
        if (factories.containsKey(modelClass)) {
            throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
        }
        return defaultFactory.create(modelClass)
    }

    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return FactoryDefaults.create(this, modelClass, extras)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return if (factories.containsKey(modelClass)) {
            assistedFactory.create(modelClass, extras)
        } else {
            defaultFactory.create(modelClass, extras)
        }
    }

    companion object {
        /**
         * The key under which callers place a creation callback in CreationExtras.
         * ViewModelFactory reads it to build assisted models.
         */
        @JvmField
        val ASSISTED_KEY = ExtrasKey(25)
    }
}
