/*
 * Shows the saved audio files in a list, but only while the audio-read permission check returns 1;
 * otherwise a permission view is shown instead. onCreateView inflates the layout, looks up four
 * required child views and wraps them in viewBinding, which every show and hide helper then reads.
 * Both onViewCreated and onResume call loadSavedAudio when permission is granted. That method
 * shows the progress view, hides the rest and hands the result of the view model's fetchSavedAudio
 * to audioObserver. The view model is created on first use through ViewModelLazy and the producer
 * classes in this package, and search text filters the adapter.
 */
package app.savedaudio

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView.OnQueryTextListener as QueryTextListener
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import app.handlers.AdsHelper
import app.audiobook.controller.TtsOutputController
import app.billing2.IntentLauncher
import app.billing2.StateController
import app.database.ProxyHolder
import app.handlers.DelegatingCallback
import app.handlers.DelegatingHandler
import app.network.AudioBookRowBinding
import app.shared.TypedHolder
import app.ui.adapters.ItemsFilter
import app.ui.adapters.LanguageAndAudioAdapter
import app.ui.binding.DispatchTask
import app.ui.util.ViewUtils
import androidx.viewbinding.ViewBindings
import listeners.ResultCallback
import com.google.android.material.button.MaterialButton
import com.velvirel.text2speech.R

class SavedAudioFragment :
    HiltFragmentBase(),
    QueryTextListener {

    /**
     * Built at construction but resolved only when viewModel is first read. The owner comes from
     * OwnerProducerLambda and sits in an unsynchronized lazy, so it must be read from one thread.
     * ViewModelLazy gets the store from ViewModelStoreLambda index 0, the factory from
     * ViewModelFactoryLambda index 0 and the creation extras from ViewModelStoreLambda index 1.
     */
    val viewModelDelegate = run {
        val ownerProducer = OwnerProducerLambda(0, this)
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerProducerLambda(1, ownerProducer))
        ViewModelLazy(
            TtsOutputController::class,
            ViewModelStoreLambda(owner, 0),
            ViewModelFactoryLambda(this, owner, 0),
            ViewModelStoreLambda(owner, 1)
        )
    }

    /**
     * Stays null until something assigns it, and search filtering is skipped while it is null.
     */
    var adapter: LanguageAndAudioAdapter? = null
    /**
     * Assigned only in onCreateView, so every helper that reads it must run after the view exists.
     */
    lateinit var viewBinding: AudioBookRowBinding

    lateinit var stateController: StateController
    lateinit var activityNavigator: IntentLauncher
    lateinit var adsHelper: AdsHelper
    lateinit var saveAudioToGalleryTask: app.tts.AudioGallerySaver

    /**
     * Passed to the observe call in loadSavedAudio, so each fetch result goes through it.
     */
    val audioObserver = SavedFilesObserver(this, 0)

    val audioItemListener = ResultCallback(0, this)

    val refreshListener = DelegatingHandler(1, this)

    val deleteListener = DelegatingCallback(2, this)

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. Results from this launcher reach
     * PermissionResultCallback, not onActivityResult.
     */
    val deleteRequestLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
        PermissionResultCallback(0, this)
    ) as ActivityResultLauncher<IntentSenderRequest>

    val errorObserver = SavedFilesObserver(this, 1)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_t_t_s_output_list, container, false)

        // Updated just before each lookup, so the exception at the end names the first required
        // view that is absent.
        var missingId = R.id.fetchingProgressView
        val fetchingProgressView = ViewBindings.findChildViewById<View>(root, R.id.fetchingProgressView)
        if (fetchingProgressView != null) {
            val progressHolder = TypedHolder(21, fetchingProgressView as LinearLayout)
            missingId = R.id.noSavedAudioView
            val noSavedAudioView = ViewBindings.findChildViewById<View>(root, R.id.noSavedAudioView)
            if (noSavedAudioView != null) {
                val noSavedAudioHolder = ProxyHolder(noSavedAudioView as LinearLayout)
                missingId = R.id.permissionDeniedView
                val permissionDeniedView = ViewBindings.findChildViewById<View>(root, R.id.permissionDeniedView)
                if (permissionDeniedView != null) {
                    val permissionBinding = DispatchTask.bind(permissionDeniedView)
                    missingId = R.id.saved_audio_list
                    val savedAudioList = ViewBindings.findChildViewById<View>(root, R.id.saved_audio_list) as RecyclerView?
                    if (savedAudioList != null) {
                        val rootLayout = root as ConstraintLayout
                        // The progress, empty-state and permission views go in wrapped in holder
                        // types, which is why the helpers below must cast them back before use.
                        viewBinding = AudioBookRowBinding(
                            rootLayout,
                            progressHolder,
                            noSavedAudioHolder,
                            permissionBinding,
                            savedAudioList,
                            10
                        )
                        return rootLayout
                    }
                }
            }
        }

        // Reached only if a lookup returned null. For example, if the layout lacks
        // noSavedAudioView, missingId is still that id and the message names it.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(missingId)}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a result of 1 counts as granted; any other value shows the permission view and
        // hides the other three.
        if (permissionHelper.checkAudioPermission() == 1) {
            loadSavedAudio()
        } else {
            ViewUtils.show((viewBinding.permissionDeniedView as DispatchTask).extra as LinearLayout)
            hideFetchingProgress()
            hideNoSavedAudio()
            hideSavedAudioList()
        }
        ((viewBinding.permissionDeniedView as DispatchTask).target as MaterialButton)
            .setOnClickListener(DispatchingClickListener(0, this))
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume while permission is granted, so list contents follow changes
        // made while the screen was away.
        if (permissionHelper.checkAudioPermission() == 1) {
            loadSavedAudio()
        }
    }

    /**
     * Runs once from onViewCreated and again on each resume, so on first display with permission
     * it runs twice.
     */
    fun loadSavedAudio() {
        // The progress view is shown and the other three hidden, so only progress is visible until
        // audioObserver reacts.
        ViewUtils.show((viewBinding.fetchingProgressView as TypedHolder).value as LinearLayout)
        hideNoSavedAudio()
        hideSavedAudioList()
        hidePermissionDenied()
        // Binding to viewLifecycleOwner ends the observation when the fragment's view is
        // destroyed, not when the fragment is.
        viewModel.fetchSavedAudio().observe(viewLifecycleOwner, audioObserver)
    }

    /**
     * The first read creates or fetches the view model through viewModelDelegate.
     */
    val viewModel: TtsOutputController
        get() = viewModelDelegate.value

    /**
     * A new ItemsFilter is made for every text change. Returning true tells SearchView the change
     * was handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        adapter?.let { adapter ->
            ItemsFilter(adapter, 2).filter(newText)
        }
        return true
    }

    /**
     * Returning true stops SearchView from running its default submit action; filtering already
     * happened as the text changed.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    /**
     * The permission view's button: asks again for the permission to read audio files. The list
     * reloads when the screen resumes after the answer.
     */
    fun requestAudioPermission() {
        requestStoragePermissions()
    }

    // Hides the fetching progress view.
    fun hideFetchingProgress() {
        ViewUtils.hide((viewBinding.fetchingProgressView as TypedHolder).value as LinearLayout)
    }

    // Hides the "no saved audio" message.
    fun hideNoSavedAudio() {
        ViewUtils.hide((viewBinding.noSavedAudioView as ProxyHolder).delegate as LinearLayout)
    }

    // Hides the permission denied view.
    fun hidePermissionDenied() {
        ViewUtils.hide((viewBinding.permissionDeniedView as DispatchTask).extra as LinearLayout)
    }

    // Hides the saved audio list.
    fun hideSavedAudioList() {
        ViewUtils.hide(viewBinding.savedAudioList as RecyclerView)
    }

    /**
     * Every legacy activity result is forwarded to the view model after the superclass has handled
     * it.
     */
    @Suppress("deprecation")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

}
