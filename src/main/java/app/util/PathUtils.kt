package app.util

import app.di3.SwitchingProvider
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider

object PathUtils {
    /** A scoped (built once) provider for SwitchingProvider branch [index] of the singleton group. */
    @JvmStatic
    fun createProvider(component: GeneratedComponent, index: Int): Provider<Any> =
        DoubleCheck.provider<Any>(SwitchingProvider(component, index, 1))
}
