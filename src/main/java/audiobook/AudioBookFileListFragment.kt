/*
 * Manages a list of saved audio files for one audiobook output. onCreateView looks up each
 * required child view by id and throws if any is missing. onViewCreated copies audioBookOutput
 * into the view model and observes fetchSavedAudio with fileListObserver, which builds
 * savedAudioListAdapter once a non-empty list arrives. The other FileListObserver fields and
 * deleteRequestLauncher handle share, delete and permission results. Search text filters the
 * adapter only after that adapter exists. Activity results are passed on to the view model.
 */
package audiobook

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.AudioBookOutput
import app.audiobook.controller.AudioBookOutputController
import app.billing.BillingCallback
import app.billing2.IntentLauncher
import app.database.ProxyHolder
import app.shared.TypedHolder
import app.ui.adapters.LanguageAndAudioAdapter
import app.ui.adapters.ItemsFilter
import app.ui.binding.DispatchTask
import callbacks.DeleteRequestResultCallback
import listeners.ResultCallback
import views.BookListRoot

class AudioBookFileListFragment : BaseProgressFragment(), SearchView.OnQueryTextListener {

    lateinit var viewBinding: BookListRoot
    var audioBookOutput: AudioBookOutput? = null
    @get:JvmName("viewModelValue")
    private val viewModel: AudioBookOutputController by viewModels()
    lateinit var savedAudioListAdapter: LanguageAndAudioAdapter
    /**
     * Mode 2 in FileListObserver: fills the list, or shows the empty view when there are no files.
     */
    val fileListObserver: FileListObserver = FileListObserver(this, 2)
    /**
     * Given to every LanguageAndAudioAdapter that FileListObserver creates for this fragment.
     */
    val resultCallback = ResultCallback(19, this)
    val noAudioBinding = ProxyHolder(this)
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. FileListObserver launches it when a delete fails with
     * RecoverableSecurityException.
     */
    val deleteRequestLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
        DeleteRequestResultCallback(12, this)
    )
    /**
     * Mode 3 falls to FileListObserver's else branch, which removes one deleted file from the
     * adapter. Mode 0 shares files and mode 1 reacts to a whole-book delete.
     */
    val deleteObserver = FileListObserver(this, 3)
    val shareObserver: FileListObserver = FileListObserver(this, 0)
    val deleteBookObserver: FileListObserver = FileListObserver(this, 1)
    lateinit var bookNavigator: BillingCallback
    @get:JvmName("activityNavigatorValue")
    lateinit var activityNavigator: IntentLauncher

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.audio_book_output_file_list, container, false)
        // Id of the first required child that is not found
        var missingId = R.id.audioBookOptions
        run bind@{
            val audioBookOptions =
                ViewBindings.findChildViewById<BottomAppBar>(view, R.id.audioBookOptions) ?: return@bind
            missingId = R.id.deleteButton
            val deleteButton =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.deleteButton) ?: return@bind
            missingId = R.id.fileList
            val fileList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.fileList) ?: return@bind
            missingId = R.id.noSavedAudioView
            val noSavedAudioView = ViewBindings.findChildViewById<View>(view, R.id.noSavedAudioView) ?: return@bind
            val noSavedAudioBinding = ProxyHolder(noSavedAudioView as LinearLayout)
            missingId = R.id.optionContainer
            // optionContainer and saveButton are only checked for presence. They are not stored in
            // viewBinding.
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.optionContainer) ?: return@bind
            missingId = R.id.permissionDeniedView
            val permissionDeniedView =
                ViewBindings.findChildViewById<View>(view, R.id.permissionDeniedView) ?: return@bind
            // The permission-denied binding result is discarded here.
            DispatchTask.bind(permissionDeniedView)
            missingId = R.id.playFab
            val playFab = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.playFab) ?: return@bind
            missingId = R.id.progressView
            val progressView = ViewBindings.findChildViewById<View>(view, R.id.progressView) ?: return@bind
            val progressBinding = TypedHolder(21, progressView as LinearLayout)
            missingId = R.id.saveButton
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.saveButton) ?: return@bind
            missingId = R.id.shareButton
            val shareButton =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.shareButton) ?: return@bind
            // Assumes the layout root is a CoordinatorLayout. Any other root type fails this cast.
            val root = view as CoordinatorLayout
            viewBinding = BookListRoot(
                root, audioBookOptions, deleteButton, fileList,
                noSavedAudioBinding, playFab, progressBinding, shareButton
            )
            // A non-local return out of the inline run block, so the missing-view throw below is
            // reached only through return@bind.
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.run {
            // The integers select the behaviour inside FileActionClickListener for each control.
            deleteButton.setOnClickListener(FileActionClickListener(this@AudioBookFileListFragment, 1))
            shareButton.setOnClickListener(FileActionClickListener(this@AudioBookFileListFragment, 0))
            playFab.setOnClickListener(FileActionClickListener(this@AudioBookFileListFragment, 2))
        }
        getViewModel().run {
            // Must be set before fetchSavedAudio runs. A null output is passed through unchanged.
            this.audioBookOutput = this@AudioBookFileListFragment.audioBookOutput
            // Observed with viewLifecycleOwner, so delivery stops when the view is destroyed and
            // restarts with a new view.
            fetchSavedAudio()
                .observe(viewLifecycleOwner, fileListObserver)
        }
    }

    fun getActivityNavigator(): IntentLauncher {
        return activityNavigator
    }

    fun getViewModel(): AudioBookOutputController {
        return viewModel
    }


    override fun onQueryTextChange(newText: String): Boolean {
        Log.e("ChangingQuery", newText)
        // The adapter is first assigned when a non-empty list result arrives. Queries typed before
        // that are ignored instead of hitting an uninitialized lateinit.
        if (::savedAudioListAdapter.isInitialized) ItemsFilter(savedAudioListAdapter, 2).filter(newText)
        // Returning false leaves the SearchView's default handling in place.
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view model receives every request code, after the fragment's own handling.
        getViewModel().onActivityResult(requestCode, resultCode, data)
    }
}
