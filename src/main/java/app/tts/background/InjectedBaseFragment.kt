/*
 * Hilt-style fragment base that wraps the host context in a component context and fills the
 * TtsScreenFragment's dependencies from the activity and singleton components. Both onAttach
 * overloads call super first, then ensureComponentContext, then inject. The wrapper is created
 * only once. inject runs its body only while the injected flag is false, so a repeat attach reuses
 * both the wrapper and the filled fields. getContext and onGetLayoutInflater hand out the wrapper,
 * so callers and inflated views see the component context.
 */
package app.tts.background

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.HiltFragment
import app.common.TaskHolder
import android.content.ContextWrapper as ComponentContextWrapper
import app.di3.ScopedComponent as FragmentComponentImpl
import dagger.hilt.android.flags.FragmentGetContextFix as ContextFixFlags
import dagger.hilt.android.internal.managers.FragmentComponentManager as ComponentManager
import dagger.hilt.internal.Preconditions
import app.rateus.RateUsDialogShowingTask
import app.network.AudioBookDialogs as UpgradeDialogShowingTask
import com.google.android.gms.internal.ads.LanguageFetchTask

abstract class InjectedBaseFragment : HiltFragment() {

    /**
     * Created lazily from the host context by ensureComponentContext. Nothing here resets it, so
     * it stays tied to the first attached activity.
     */
    var injectionContext: ComponentContextWrapper? = null

    /**
     * Result of the flag check made when the wrapper is created. When it is true, getContext keeps
     * returning the wrapper even after the host context is gone.
     */
    var contextCreatedFromFragment = false

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        inject()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is cloned into a component context wrapper, so layouts inflated for this
        // fragment resolve against that wrapper.
        return inflater.cloneInContext(ComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * The injected flag lets this body run only once per instance. This is cast to
     * TtsScreenFragment, so any other subclass fails here with ClassCastException.
     */
    final override fun inject() {
        if (!injected) {
            injected = true
            val injector = generatedComponent() as TtsScreenFragmentInjector
            val fragment = this as TtsScreenFragment
            val fragmentComponent = injector as FragmentComponentImpl
            val activityComponent = fragmentComponent.activityComponent
            val activity = activityComponent.activity
            fragment.dialogHelper = activityComponent.dialogHelper()
            fragment.permissionHelper = activityComponent.permissionHelper()
            fragment.activityNavigator = activityComponent.activityNavigatorProvider.get()
            fragment.fragmentNavigator = activityComponent.fragmentNavigatorProvider.get()
            val activitySingletons = activityComponent.singletonComponent
            val iapTrackingTasks = activitySingletons.iapTrackingTasksProvider.get()
            // The billing task holder is built here instead of taken from a provider. Its host is
            // the component's activity and its handler is the IAP tracking tasks.
            val iapBillingTasks = TaskHolder(21, false)
            iapBillingTasks.host = activity
            iapBillingTasks.handler = iapTrackingTasks
            fragment.iapBillingTasks = iapBillingTasks
            val singletonComponent = fragmentComponent.singletonComponent
            val appContext = singletonComponent.contextModule.context
            val languageSource = singletonComponent.languageSource()
            fragment.languageFetchTask = LanguageFetchTask(appContext, languageSource)
            val rateUsPopupTrackingTask = activitySingletons.rateUsPopupTrackingTaskProvider.get()
            // activityNavigatorProvider.get() is called a second time here for the rate-us task.
            // Whether this returns the same instance as fragment.activityNavigator depends on the
            // provider's scope.
            val activityNavigator = activityComponent.activityNavigatorProvider.get()
            fragment.rateUsDialogShowingTask =
                RateUsDialogShowingTask(activity, rateUsPopupTrackingTask, activityNavigator, 5)
            fragment.text2SpeechTask = singletonComponent.text2SpeechTask()
            fragment.upgradeDialogShowingTask = UpgradeDialogShowingTask(activity, 0)
            fragment.clipboardTasks = singletonComponent.clipboardTasksProvider.get()
            fragment.adsHelper = activityComponent.adsHelper()
        }
    }

    /**
     * Must run after super.onAttach, because it builds the wrapper from super.getContext(). Once
     * the wrapper exists, later calls do nothing.
     */
    fun ensureComponentContext() {
        if (injectionContext == null) {
            val context = super.getContext()
            injectionContext = ComponentManager.createContextWrapper(context, this)
            contextCreatedFromFragment = ContextFixFlags.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun getContext(): Context? {
        // Before attach, or after detach when the flag was false, the fragment reports no context.
        // Otherwise it returns the wrapper, creating it first if needed.
        if (super.getContext() == null && !contextCreatedFromFragment) {
            return null
        }
        ensureComponentContext()
        return injectionContext
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = injectionContext
        // A wrapper left from an earlier attach must belong to this same activity. Otherwise the
        // check fails with the given message before anything is re-injected.
        Preconditions.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentContext()
        inject()
    }
}
