/*
 * Fragment base that gives itself a Hilt component context, injects two helpers once on attach and
 * can ask for storage permissions. On attach it builds the context wrapper, then pulls
 * permissionHelper and dialogHelper from the scoped component; getContext and the layout inflater
 * both hand out that wrapper. When every requested permission is granted, onPostInject runs.
 */
package app.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.network.AudioBookDialogs
import app.handlers.DelegatingHandler
import app.di3.ScopedComponent
import android.content.ContextWrapper as ComponentContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix as ViewBindings
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager as ComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

open class HiltFragment : Fragment(), GeneratedComponentManager<Any> {

    @Volatile
    var componentManager: ComponentManager? = null
    val componentLock = Any()
    var hiltContextWrapper: ComponentContextWrapper? = null
    /**
     * Set once, together with the wrapper; when true, getContext keeps returning the wrapper even
     * after the host context is gone.
     */
    var hasHiltContext = false
    var injected = false

    lateinit var permissionHelper: DelegatingHandler
    lateinit var dialogHelper: AudioBookDialogs

    /**
     * Registered in a property initializer so registration happens before the fragment is created,
     * as the API requires. An empty result map or any denied entry, e.g.
     * {READ_EXTERNAL_STORAGE=false}, skips onPostInject.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            if (grants.isNotEmpty() && !grants.containsValue(false)) {
                onPostInject()
            }
        }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        // super.onAttach(context) also runs onAttach(Activity) below, so these two calls run
        // twice; the null check in ensureContextWrapper and the injected flag make the second run
        // a no-op.
        inject()
    }

    public override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get a context wrapped around the fragment, so they
        // can reach the fragment's component.
        return defaultInflater.cloneInContext(ComponentManager.createContextWrapper(defaultInflater, this))
    }

    fun ensureContextWrapper() {
        if (hiltContextWrapper == null) {
            hiltContextWrapper = ComponentManager.createContextWrapper(super.getContext(), this)
            hasHiltContext = ViewBindings.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun onPostInject() {
        // Do nothing as default
    }

    open fun inject() {
        if (!injected) {
            injected = true
            // Throws ClassCastException unless the generated component implements both
            // HiltFragmentInjector and ScopedComponent.
            val component = ((generatedComponent() as HiltFragmentInjector) as ScopedComponent).component
            permissionHelper = component.createSessionFactory()
            dialogHelper = component.createAnalyticsFactory()
        }
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    fun requestStoragePermissions() {
        // Fails early if the permission helper has not been injected yet
        this.permissionHelper
        // API 33 and up asks only for READ_MEDIA_AUDIO, API 29 to 32 only for read access, and
        // older versions for write plus read.
        val requiredPermissions: Array<String> = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
        } else if (Build.VERSION.SDK_INT >= 29) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        this.permissionLauncher.launch(requiredPermissions)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    public override fun getContext(): Context? {
        if (super.getContext() == null && !hasHiltContext) {
            return null
        }
        ensureContextWrapper()
        return hiltContextWrapper
    }

    public override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = hiltContextWrapper
        // The first attach has no wrapper yet and passes; a later attach to a different activity
        // fails this check.
        Preconditions.checkState(
            contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        ensureContextWrapper()
        inject()
    }
}
