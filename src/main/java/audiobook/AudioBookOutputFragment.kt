/*
 * Hosts a FrameLayout container and places one SavedAudioBookListFragment inside it as a tagged
 * child. The child is linked back through its outputFragment field. getContainer exposes the same
 * FrameLayout to ContainerProvider users. A listener on the child back stack calls handleBackPress
 * when the parent manager's main container currently holds this fragment. Activity results go on
 * to a child with a different tag, but only if that child exists and is an
 * AudioBookFileListFragment.
 */
package audiobook

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.commit
import app.ui.binding.DispatchTask
import com.velvirel.text2speech.R
import providers.ContainerProvider

class AudioBookOutputFragment : BaseViewBindingFragment(), ContainerProvider {
    lateinit var viewBinding: DispatchTask

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener runs on child back-stack changes but checks the parent manager.
        // fragmentManager is null while detached, and then nothing happens.
        childFragmentManager.addOnBackStackChangedListener {

            val currentFragment = fragmentManager?.findFragmentById(R.id.mainFragmentContainer)
            if (currentFragment is AudioBookOutputFragment) {
                handleBackPress()
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_audio_book_output_container, container, false)
            ?: throw NullPointerException("rootView")
        val layout = rootView as FrameLayout
        // The same FrameLayout is passed twice. Its target is later used as the container for
        // child fragments.
        viewBinding = DispatchTask(layout, layout, 24, false)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Runs each time the view is created; a list child that is already present is reused.
        // allowStateLoss lets the commit go through even after state has been saved, in which
        // case the add may not be restored.
        val existing = childFragmentManager.findFragmentByTag("AudiobookOutputFragment")
        if (existing is SavedAudioBookListFragment) {
            // outputFragment is not carried in the arguments Bundle, so a child restored by the
            // manager must be relinked here.
            existing.outputFragment = this
            return
        }
        childFragmentManager.commit(allowStateLoss = true) {
            val audiobookListFragment = SavedAudioBookListFragment()
            audiobookListFragment.arguments = Bundle()
            audiobookListFragment.outputFragment = this@AudioBookOutputFragment
            // The child goes into the container's own view id, so that FrameLayout needs an id in
            // the layout.
            add((viewBinding.target as FrameLayout).id, audiobookListFragment, "AudiobookOutputFragment")
        }
    }

    override fun getContainer(): FrameLayout {
        return viewBinding.target as FrameLayout
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a child added under this exact tag receives the result.
        childFragmentManager.findFragmentByTag("AudioBookFileListFragment")
            ?.let {
                if(it is AudioBookFileListFragment) {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            }
    }
}
