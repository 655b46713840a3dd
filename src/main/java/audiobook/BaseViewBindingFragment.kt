package audiobook

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/**
 * Base of AudioBookOutputFragment, a fragment that keeps its own view binding and a back stack of
 * child screens: while a child screen is open, Back closes it instead of the whole screen.
 */
abstract class BaseViewBindingFragment : Fragment() {
    private var backCallback: OnBackPressedCallback? = null

    fun handleBackPress() {
        val callback = backCallback ?: object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                childFragmentManager.popBackStack()
            }
        }.also {
            backCallback = it
            requireActivity().onBackPressedDispatcher.addCallback(this, it)
        }
        callback.isEnabled = childFragmentManager.backStackEntryCount > 0
    }
}
