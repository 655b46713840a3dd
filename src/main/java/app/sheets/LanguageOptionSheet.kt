/*
 * Shows a bottom sheet for one language: its title, its country, and a wrapping grid of its
 * supported voices, with the voice stored in preferences for that locale marked as selected. The
 * sheet reads its LanguageModel from the arguments bundle and gets the preferences object from the
 * Hilt component when it attaches. It builds the view binding in onCreateView, and onViewCreated
 * then fills that binding in. Voice taps go through the adapter to voiceSelectedListener, while
 * the done button and the two checkboxes get their own listeners. A TextToSpeech engine lives from
 * onViewCreated until onDestroyView.
 */
package app.sheets

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager as i0_2
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat as BundleHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.content.ContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import app.savedaudio.DispatchingClickListener
import cc.OptionSheetBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.VoiceModel
import premium.MultiTypeAdapter
import app.settings.AppPreferences
import app.shared.ObjectWrapper
import app.di3.ScopedComponent

class LanguageOptionSheet :
    BottomSheetDialogFragment(),
    GeneratedComponentManager<Any> {
    lateinit var viewBinding: OptionSheetBinding

    /**
     * Built in onViewCreated; its source holds VoiceModel items copied from the language, and
     * their isSelected flags are rewritten there from preferences.
     */
    var voiceAdapter: MultiTypeAdapter? = null

    @JvmField
    var languageModel: LanguageModel? = null

    /**
     * Assigned only during attach through the Hilt component; reading it before then throws
     * because it is lateinit.
     */
    lateinit var settingsCacheTask: AppPreferences

    var textToSpeech: TextToSpeech? = null

    @JvmField
    var listener: LanguageSelectionListener? = null

    init {
        // Created and discarded; has no effect.
        HashMap<Any, Any>()
    }

    val voiceSelectedListener = ObjectWrapper(this)

    /**
     * Created lazily in generatedComponent; it is volatile so that the unlocked first null check
     * sees a manager published by another thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentLock = Any()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        // super.onAttach(context) may already have run onAttach(Activity), which injects first;
        // this flag then skips a second injection here.
        if (!injected) {
            injected = true
            settingsCacheTask =
                ((generatedComponent() as LanguageOptionSheetInjector) as ScopedComponent).appModule.provideSettingsCacheTask()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Each lookup first stores its ID in missingId, so when a view is absent the chain stops
        // and the exception names exactly that ID; for example, a layout without voiceList fails
        // with voiceList's resource name.
        val view = inflater.inflate(R.layout.language_option_layout, container, false)
        var missingId = R.id.defaultLanguageSwitch
        val defaultLanguageSwitch = ViewBindings.findChildViewById<View>(view, R.id.defaultLanguageSwitch) as CheckBox?
        if (defaultLanguageSwitch != null) {
            missingId = R.id.defaultVoiceSwitch
            val defaultVoiceSwitch = ViewBindings.findChildViewById<View>(view, R.id.defaultVoiceSwitch) as CheckBox?
            if (defaultVoiceSwitch != null) {
                missingId = R.id.divider
                val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
                if (divider != null) {
                    missingId = R.id.doneButton
                    val doneButton = ViewBindings.findChildViewById<View>(view, R.id.doneButton) as Button?
                    if (doneButton != null) {
                        missingId = R.id.languageCountry
                        val languageCountry = ViewBindings.findChildViewById<View>(view, R.id.languageCountry) as TextView?
                        if (languageCountry != null) {
                            missingId = R.id.languageName
                            val languageName = ViewBindings.findChildViewById<View>(view, R.id.languageName) as TextView?
                            if (languageName != null) {
                                missingId = R.id.supportedVoice
                                // supportedVoice must be present but is not kept in the binding.
                                if ((ViewBindings.findChildViewById<View>(view, R.id.supportedVoice) as TextView?) != null) {
                                    missingId = R.id.voiceList
                                    val voiceList = ViewBindings.findChildViewById<View>(view, R.id.voiceList) as RecyclerView?
                                    if (voiceList != null) {
                                        val root = view as ConstraintLayout
                                        viewBinding = OptionSheetBinding(
                                            root,
                                            defaultLanguageSwitch,
                                            defaultVoiceSwitch,
                                            divider,
                                            doneButton,
                                            languageCountry,
                                            languageName,
                                            voiceList,
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val cloneInContext = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment receive the Hilt fragment context wrapper rather than
        // the plain host context.
        return cloneInContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneInContext, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new engine is made for each view, and onDestroyView shuts it down.
        textToSpeech = TextToSpeech(requireContext(), ProgressListener())
        try {
            arguments?.let { bundle ->
                languageModel = if (Build.VERSION.SDK_INT >= 33) {
                    BundleHelper.getParcelable(bundle, "language_model", LanguageModel::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<LanguageModel>("language_model")
                }
            }
        } catch (e: Exception) {
            // A failed read is logged and reported, and setup continues with whatever
            // languageModel then holds.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        voiceAdapter = MultiTypeAdapter(requireContext(), voiceSelectedListener)

        // Setup Views
        val binding = viewBinding
        with(binding.seventhView as RecyclerView) {
            layoutManager = FlexboxLayoutManager(requireContext())
            adapter = voiceAdapter
        }
        // Set List
        languageModel?.let { model ->
            model.supportedVoices?.let { voices ->
                voiceAdapter?.let { adapter ->
                    adapter.source = ArrayList(voices)
                    adapter.refreshItems()
                }
            }
        }

        // The done button and the two checkboxes, with indexes 0 and 1, get their listeners before
        // the saved state is applied below.
        val b1 = viewBinding
        (b1.fourthView as Button).setOnClickListener(DispatchingClickListener(15, this))

        (b1.secondView as CheckBox).setOnCheckedChangeListener(
            LanguageCheckedChangeListener(this, 0),
        )
        (b1.firstView as CheckBox).setOnCheckedChangeListener(
            LanguageCheckedChangeListener(this, 1),
        )

        val b2 = viewBinding
        // Runs only when there is a model. Because the checkbox listeners are already registered,
        // checking firstView for a default language fires LanguageCheckedChangeListener with index
        // 1, just as a user tick would.
        languageModel?.let { model ->
            (b2.sixthView as TextView).text = model.languageTitle
            (b2.fifthView as TextView).text = model.getCountryNameString()
            val task = settingsCacheTask
            // The stored voice is keyed by the locale's toString form, such as en_US.
            val voiceName = task.getVoice(model.locale.toString())
            if (voiceName != null) {
                voiceAdapter?.let { adapter ->
                    for (item in adapter.source as ArrayList<*>) {
                        val voiceModel = item as VoiceModel
                        val voice = voiceModel.voice
                        if (voice == null || voice.name != voiceName) {
                            voiceModel.isSelected = false
                        } else {
                            voiceModel.isSelected = true
                        }
                    }
                    adapter.refreshItems()
                }
                languageModel?.setSelectedVoiceByName(voiceName)
            }
            languageModel?.let { current ->
                if (current.isDefaultLanguage) {
                    (b2.firstView as CheckBox).isChecked = true
                }
            }
        }

        // The flag is read but not used.
        arguments?.getBoolean("voice_only", false)
        // Fails if the view was never bound.
        viewBinding
    }

    override fun onDestroyView() {
        // Releases the engine made in onViewCreated; the field keeps the shut-down instance until
        // the next view replaces it.
        textToSpeech?.shutdown()
        super.onDestroyView()
    }

    override fun generatedComponent(): Any {
        // Double-checked creation: the lock is taken only while no manager exists, and the inner
        // check stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun show(
        manager: i0_2,
        tag: String?,
    ) {
        // The tag argument is ignored and the sheet is always added under language_option;
        // commitAllowingStateLoss lets the commit go through even after the host has saved its
        // state.
        val fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.add(this, "language_option")
        fragmentTransaction.commitAllowingStateLoss()
    }

    var fragmentContext: ContextWrapper? = null

    /**
     * Set from the Hilt flag when the wrapper is made; when true, getContext keeps returning the
     * wrapper even once super.getContext is null.
     */
    var contextInjected = false

    /**
     * Lets Hilt supply view models for this fragment, falling back to the default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    fun initComponentContext() {
        // Runs once: later calls keep the first wrapper, which onAttach(Activity) then compares
        // against the new host.
        if (fragmentContext == null) {
            val savedState = super.getContext()
            fragmentContext = FragmentComponentManager.createContextWrapper(savedState, this)
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Before attach, and after detach unless contextInjected is set, there is no context to
        // wrap.
        if (super.getContext() == null && !contextInjected) {
            return null
        }
        initComponentContext()
        return fragmentContext
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = fragmentContext
        val isSameContext = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity
        // Reattaching while the wrapper is bound to a different activity fails here, so the sheet
        // must not be retained across host changes.
        Preconditions.checkState(
            isSameContext,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
        )
        initComponentContext()
        if (!injected) {
            injected = true
            settingsCacheTask =
                ((generatedComponent() as LanguageOptionSheetInjector) as ScopedComponent).appModule.provideSettingsCacheTask()
        }
    }

    /**
     * Shared by both onAttach overrides so the preferences are injected only once per instance.
     */
    var injected = false

    fun dismissSheet() = dismiss()

    companion object {
        /** A sheet for [languageModel]; [listener] gets the language once a voice is chosen. */
        @JvmStatic
        fun newInstance(languageModel: LanguageModel, listener: LanguageSelectionListener?): LanguageOptionSheet {
            val sheet = LanguageOptionSheet()
            val bundle = Bundle()
            bundle.putParcelable("language_model", languageModel)
            sheet.arguments = bundle
            sheet.listener = listener
            return sheet
        }
    }
}
