package com.velvirel.text2speech.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import b2.n_2
import com.bumptech.glide.f_2
import di.ActivityComponentImpl
import di.BaseActivityInjector
import ih.d_2
import java.util.Objects
import app.ui.binding.w_2
import tf.e_2

open class BaseActivity : AppCompatActivity, kh.b_2<Any> {

    @JvmField
    var viewModelHolder: e_2? = null
    @Volatile
    @JvmField
    var componentManager: ih.b_2? = null
    @JvmField
    val componentLock = Any()
    @JvmField
    var injected = false

    constructor() {
        // Fires inside super.onCreate, so injection has already run when setupViewModel looks up
        // the view-model holder.
        addOnContextAvailableListener { inject() }
    }

    fun getComponentManager(): ih.b_2 {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check stops two threads from both creating one.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ih.b_2(this, 0)
                }
            }
        }
        return componentManager!!
    }

    override fun a(): Any {
        return getComponentManager().a()
    }

    /**
     * Runs the generated injector once.
     */
    open fun inject() {
        if (!injected) {
            // The flag is set first, so any later call returns at once.
            injected = true
            (a() as BaseActivityInjector)
        }
    }
    /**
     * Calls super.onCreate, then hands the creation extras to the retained saved-state holder.
     */
    fun setupViewModel(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val retainedManager = getComponentManager().y as ih.b_2
        val provider = ih.b_2.d(retainedManager.p, retainedManager.y as AppCompatActivity)
        val vmClass = d_2::class.java
        val modelId = vmClass.canonicalName ?: throw IllegalArgumentException(
            "Local and anonymous classes can not be ViewModels"
        )
        // The key follows ViewModelProvider's default-key format, so this returns the same
        // retained instance a plain get by class would.
        val holder =
            (provider["androidx.lifecycle.ViewModelProvider.DefaultKey:$modelId", vmClass] as d_2).c
        viewModelHolder = holder
        // Extras are stored only once; a holder kept across recreation keeps the extras it already
        // has.
        if (holder.p == null) {
            val extras = defaultViewModelCreationExtras
            f_2.h(holder.n, "setExtras should only be called for an Activity that extends ComponentActivity")
            holder.p = extras
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return extracted(super.getDefaultViewModelProviderFactory())
    }

    private fun extracted(defaultViewModelProviderFactory: ViewModelProvider.Factory): ViewModelProvider.Factory {
        val factoryFactory = (hk.b_2.j(this, hh.a_2::class.java) as ActivityComponentImpl).c()
        return hh.f_2(
            factoryFactory.p as n_2,
            Objects.requireNonNull(defaultViewModelProviderFactory),
            factoryFactory.x as w_2
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setupViewModel(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the extras when the activity is destroyed, so the retained holder no longer keeps
        // them.
        viewModelHolder?.p = null
    }

}
