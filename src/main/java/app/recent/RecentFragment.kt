/*
 * Shows the saved text-to-speech entries as a list, or an empty-state message when there are none.
 * onCreateView inflates the layout and binds its two required views by hand. onViewCreated then
 * attaches a fresh adapter, registers a menu provider tied to the view lifecycle, and starts a
 * load in the view model's scope into a new LiveData that recentsObserver renders. The observers
 * and the adapter callback call back into this fragment's viewBinding, adapter and show/hide
 * methods, so those must exist before any data is delivered.
 */
package app.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.base.HiltFragment
import app.base.HiltFragmentInjector
import app.di3.ScopedComponent
import app.billing2.FragmentNavigator
import app.history.HistoryItemHandler
import app.tts.background.MenuHandler
import app.ui.binding.RecentScreenBinding
import app.ui.util.ViewUtils
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.Text2SpeechModel
import holder.FragmentSource
import javax.inject.Inject
import kotlinx.coroutines.launch
import premium.MultiTypeAdapter

class RecentFragment : HiltFragment() {
    val viewModel: LanguageCallback by viewModels()
    lateinit var viewBinding: RecentScreenBinding
    var adapter: MultiTypeAdapter? = null
    @Inject
    lateinit var fragmentNavigator: FragmentNavigator
    /**
     * Mode 0 treats its value as a Boolean and switches to the empty message with a toast; mode 1
     * below renders a list.
     */
    val clearObserver = RecentObserver(0, this)
    val recentsObserver = RecentObserver(1, this)
    // Handed to the list adapter so item clicks can reach this fragment
    val adapterCallback = FragmentSource(16, this)

    /** The base fields, then the home screen's fragment navigator that a row click opens the text with. */
    override fun inject() {
        super.inject()
        // Skips the component lookup when the field already holds a value, such as one set by
        // super.inject() or an earlier call.
        if (!::fragmentNavigator.isInitialized) {
            fragmentNavigator =
                ((generatedComponent() as HiltFragmentInjector) as ScopedComponent).component.fragmentNavigatorProvider.get()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.recent_screen, container, false)
        val noRecentTtsMessage = rootView.findViewById<LinearLayout>(
            R.id.noRecentTTSView
        )
        // The list is looked up only when the message view exists, so a layout missing both views
        // reports noRecentTTSView.
        val recentTtsList = if (noRecentTtsMessage != null) {
            rootView.findViewById<RecyclerView>(R.id.recent_tts_list)
        } else {
            null
        }
        return if (noRecentTtsMessage == null || recentTtsList == null) {
            val missingId = if (noRecentTtsMessage == null) {
                R.id.noRecentTTSView
            } else {
                R.id.recent_tts_list
            }
            // Fails fast with the resource name of the first missing view rather than leaving the
            // lateinit binding unset.
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
        } else {
            RecentScreenBinding(noRecentTtsMessage, recentTtsList).also { viewBinding = it }
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new adapter is made for each view and kept in a field so RecentObserver can replace
        // its content later.
        val recentAdapter = MultiTypeAdapter(requireContext(), adapterCallback)
        adapter = recentAdapter
        viewBinding.recentTtsList.adapter = recentAdapter
        requireActivity().addMenuProvider(
            MenuHandler(2, this),
            viewLifecycleOwner
        )
        // A fresh LiveData per view; observing it with viewLifecycleOwner stops delivery once the
        // view is destroyed.
        val liveData = MutableLiveData<List<Text2SpeechModel>>()
        viewModel.scope.launch {
            RecentTtsLoader(viewModel).loadList(liveData)
        }
        // Registering after the launch is fine, because LiveData hands its latest value to an
        // observer when it becomes active.
        liveData.observe(viewLifecycleOwner, recentsObserver)
    }

    fun hideRecentList() {
        ViewUtils.hide(viewBinding.recentTtsList)
    }

    /** A removed recent text leaves the list (PdfReaderActionRunner kind 2 reports it). */
    fun onItemHandled(model: Text2SpeechModel, handled: Boolean) {
        HistoryItemHandler(this, model, 2).invoke(handled)
    }

    fun showEmptyMessage() {
        ViewUtils.show2(viewBinding.noRecentTtsMessage)
    }
}
