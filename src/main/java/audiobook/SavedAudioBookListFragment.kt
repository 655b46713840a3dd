/*
 * Shows the saved audiobooks list inside AudioBookOutputFragment. onCreateView binds required
 * children by id and throws on the first missing one. onViewCreated loads the list when
 * permissionHelper reports 1; otherwise it shows the permission-denied view and hides the rest.
 * Either way, the retry button gets a click listener. Each load shows progress, hides the other
 * views and runs the view model's loadSavedAudioBooks in its scope. The result is posted to a new
 * LiveData observed by savedAudioObserver. onPostInject starts a load too.
 */
package audiobook

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.velvirel.text2speech.R
import actions.SavedAudioListClick
import viewmodels.SavedAudioBookViewModel
import app.ui.adapters.LanguageAndAudioAdapter
import app.ui.adapters.ItemsFilter
import app.ui.binding.DispatchTask
import app.di3.Result
import app.base.HiltFragment
import app.network.AudioBookDialogs
import app.shared.TypedHolder
import app.database.ProxyHolder
import app.tts.background.ResultObserver
import app.reader.listeners.MultiHolder
import kotlinx.coroutines.launch
import util.hide
import util.show

class SavedAudioBookListFragment : HiltFragment(), SearchView.OnQueryTextListener {


    /**
     * Set by AudioBookOutputFragment when it adds or reuses this fragment; null otherwise.
     */
    var outputFragment: AudioBookOutputFragment? = null
    lateinit var viewBinding: AudioBookDialogs
    /**
     * Not assigned in this class. Search does nothing while it is null.
     */
    var savedAudioBookAdapter: LanguageAndAudioAdapter? = null
    private val viewModel: SavedAudioBookViewModel by viewModels()
    private val savedAudioObserver = ResultObserver(3,this)
    val retryListener = MultiHolder(18,this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_audiobook_output_list, container, false)
        // Id of the first required child that is not found
        var missingId = R.id.noSavedAudioView
        run bind@{
            val noSavedAudioView = ViewBindings.findChildViewById<View>(view, R.id.noSavedAudioView) ?: return@bind
            val noSavedAudioBinding = ProxyHolder(noSavedAudioView as LinearLayout)
            missingId = R.id.permissionDeniedView
            val permissionDeniedView =
                ViewBindings.findChildViewById<View>(view, R.id.permissionDeniedView) ?: return@bind
            // extra is used as the permission-denied view's root and target as its retry button,
            // in onViewCreated and hidePermissionDenied.
            val permissionDeniedBinding = DispatchTask.bind(permissionDeniedView)
            missingId = R.id.progressView
            val progressView = ViewBindings.findChildViewById<View>(view, R.id.progressView) ?: return@bind
            val progressBinding = TypedHolder(21, progressView as LinearLayout)
            missingId = R.id.savedAudioBookList
            val savedAudioBookList =
                ViewBindings.findChildViewById<RecyclerView>(view, R.id.savedAudioBookList) ?: return@bind
            val root = view as ConstraintLayout
            viewBinding = AudioBookDialogs(
                root, noSavedAudioBinding, permissionDeniedBinding, progressBinding, savedAudioBookList
            )
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (permissionHelper.checkAudioPermission() == 1) {
            loadSavedAudioBooks()
        } else {
            (viewBinding.permissionDeniedView.extra as android.view.View).show()
            hideFetchingProgress()
            hideSavedAudioList()
            hideNoSavedMessage()
        }

        (viewBinding.permissionDeniedView.target as MaterialButton).setOnClickListener(SavedAudioListClick(22, this))
    }

    override fun onPostInject() {
        // loadSavedAudioBooks touches viewBinding and viewLifecycleOwner, so it needs the view to
        // exist when this runs.
        loadSavedAudioBooks()
    }

    private fun loadSavedAudioBooks() {
        viewBinding.run {
            (progressView.value as android.view.View).show()
            hideNoSavedMessage()
            hideSavedAudioList()
            hidePermissionDenied()
            val model = viewModel
            // A new LiveData is made on each call. Observers from earlier loads stay attached to
            // their own LiveData.
            val savedAudioBooks = MutableLiveData<Result>()
            model.scope.launch {
                // postValue works from any thread, so the dispatcher behind scope does not matter.
                // Delivery happens on the main thread.
                savedAudioBooks.postValue(model.loadSavedAudioBooks())
            }
            savedAudioBooks.observe(
                viewLifecycleOwner, savedAudioObserver
            )


        }

    }

    fun hideFetchingProgress() {
        (viewBinding.progressView.value as android.view.View).hide()
    }

    fun hideNoSavedMessage() {
        viewBinding.noSavedAudioView.root.hide()
    }

    fun hidePermissionDenied() {
        (viewBinding.permissionDeniedView.extra as android.view.View).hide()
    }

    fun hideSavedAudioList() {
        viewBinding.savedAudioBookList.hide()
    }

    override fun onQueryTextChange(newText: String): Boolean {
        Log.e("ChangingQuery", newText)
        // Mode 3 of ItemsFilter, unlike mode 2 in AudioBookFileListFragment.
        savedAudioBookAdapter?.let { ItemsFilter(it, 3).filter(newText) }
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
