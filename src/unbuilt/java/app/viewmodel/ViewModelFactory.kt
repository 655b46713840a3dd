/*
 * A ViewModel factory whose behaviour is chosen by kind. Kind 0 treats payload as a DispatchTask,
 * builds a FactoryRegistry from its extra and target, and maps class-name strings to the
 * registry's providers. It then creates the requested model from a provider or from a creation
 * callback in CreationExtras, and ties a registry clear to that model's lifetime. Any other kind
 * treats payload as a UiContext and returns a RetainedComponentViewModel built from the activity's
 * application component and the extras. Only the extras overloads can create anything.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.di3.ApplicationComponent
import app.di3.FactoryRegistry
import app.di3.NetworkComponent
import app.ui.binding.DispatchTask
import app.ui.util.ViewUtils
import base.UiContext
import bindings.ViewBindings
import collect.FixedMap
import collect.SizeChecks
import factory.FactoryDefaults
import inject.ValueProvider
import maps.MapBuilder
import retained.RetainedComponentViewModel
import retained.RetainedEntryPoint
import state.SavedStateHolder
import java.io.Closeable
import kotlin.reflect.KClass

class ViewModelFactory(val kind: Int, val payload: Any) : ViewModelProvider.Factory {

    /**
     * Both kinds refuse creation without CreationExtras, since each path reads the extras.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (kind) {
            0 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            else -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
        }
    }

    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return FactoryDefaults.create(this, modelClass, extras)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        when (kind) {
            0 -> {
                val assistedFactory = AppRegistry()
                val data = payload as DispatchTask
                // The extras must carry the entries that createSavedStateHandle needs, otherwise
                // this throws before any model is built.
                extras.createSavedStateHandle()
                val factoryRegistry = FactoryRegistry(
                    data.extra as ApplicationComponent,
                    data.target as NetworkComponent
                )
                // unwrapComponent returns the registry itself when it is a GeneratedComponent, or
                // unwraps it when it is a component manager.
                val component = ViewUtils.unwrapComponent(
                    factoryRegistry,
                    ViewModelEntryPoint::class.java
                ) as FactoryRegistry
                SizeChecks.checkNonNegative(18, "expectedSize")
                // The capacity of 18 matches the 18 entries. Each key is a string that is compared
                // with modelClass.name below.
                val viewModelMap = MapBuilder(18)
                viewModelMap.put("hf.d", component.viewModelProvider1)
                viewModelMap.put("yd.b", component.viewModelProvider2)
                viewModelMap.put("yd.c", component.viewModelProvider3)
                viewModelMap.put("re.l", component.viewModelProvider4)
                viewModelMap.put("wd.a", component.viewModelProvider5)
                viewModelMap.put("ud.a", component.viewModelProvider6)
                viewModelMap.put("ud.b", component.viewModelProvider7)
                viewModelMap.put("we.f", component.viewModelProvider8)
                viewModelMap.put("nf.c", component.viewModelProvider9)
                viewModelMap.put("df.f", component.viewModelProvider10)
                viewModelMap.put("ff.n", component.viewModelProvider11)
                viewModelMap.put("gf.j", component.viewModelProvider12)
                viewModelMap.put("xe.f", component.viewModelProvider13)
                viewModelMap.put("kf.g", component.viewModelProvider14)
                viewModelMap.put("ye.g", component.viewModelProvider15)
                viewModelMap.put("yd.d", component.viewModelProvider16)
                viewModelMap.put("bf.s", component.viewModelProvider17)
                viewModelMap.put("of.j", component.viewModelProvider18)
                // A class whose name isn't among the keys gets a null provider.
                val provider = viewModelMap.build(true).get(modelClass.name) as ValueProvider?
                val extension = extras[DelegatingViewModelFactory.ASSISTED_KEY] as ((Any?) -> Any?)?
                ViewUtils.unwrapComponent(
                    factoryRegistry,
                    ViewModelEntryPoint::class.java
                ) as ViewModelEntryPoint
                val assistedFactoryModel: Any? = FixedMap.EMPTY.get(modelClass)
                // Exactly one source must be present. With no assisted factory, a callback is an
                // error and a provider is required. With an assisted factory, a provider is an
                // error and the callback is required.
                val result: ViewModel = if (assistedFactoryModel == null) {
                    if (extension != null) {
                        throw IllegalStateException(
                            "Found creation callback but class " +
                                    modelClass.getName() +
                                    " does not have an assisted factory specified in @HiltViewModel."
                        )
                    }
                    if (provider == null) {
                        throw IllegalStateException(
                            "Expected the @HiltViewModel-annotated class " +
                                    modelClass.getName() +
                                    " to be available in the multi-binding of @HiltViewModelMap but none was found."
                        )
                    }
                    provider.get() as ViewModel
                } else {
                    if (provider != null) {
                        throw AssertionError(
                            "Found the @HiltViewModel-annotated class " +
                                    modelClass.getName() +
                                    " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap."
                        )
                    }
                    if (extension == null) {
                        throw IllegalStateException(
                            "Found @HiltViewModel-annotated class " +
                                    modelClass.getName() +
                                    " using @AssistedInject but no creation callback was provided in CreationExtras."
                        )
                    }
                    extension(assistedFactoryModel) as ViewModel
                }

                // Clear the registry together with the created view model.
                val closeable = Closeable(assistedFactory::clear)
                // addCloseable makes the ViewModel close this when the model is cleared, so the
                // registry's clear runs at that point.
                result.addCloseable(closeable)
                return result as T
            }

            else -> {
                // modelClass is ignored here, and the result is always a
                // RetainedComponentViewModel cast to T.
                val savedStateHolder = SavedStateHolder(extras, 0.toByte())
                // The application component is reached through an entry point on the UiContext
                // passed as payload, and it seeds a new NetworkComponent for the retained model.
                val applicationComponent: ApplicationComponent = (ViewBindings
                    .fromActivity(
                        payload as UiContext,
                        RetainedEntryPoint::class.java
                    ) as ApplicationComponent).applicationComponent
                val networkComponent = NetworkComponent(applicationComponent)
                return RetainedComponentViewModel(
                    networkComponent,
                    savedStateHolder
                ) as T
            }
        }
    }
}
