package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.core.ComponentHost

/** Shows fragments in the host activity's container. */
class FragmentNavigation(
    val activity: FragmentActivity,
    val host: ComponentHost,
    val fm: FragmentManager,
) {
    val fragmentManager: FragmentManager
        get() = fm

    fun getCurrentFragment(): Fragment? = fm.findFragmentById(host.getFrameContent().id)

    /**
     * Replaces the container's fragment. [clearBackStack] pops every back-stack entry first;
     * [addToBackStack] lets back return to the fragment shown before.
     */
    fun showFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        clearBackStack: Boolean,
        tag: String,
        allowStateLoss: Boolean,
    ) {
        if (clearBackStack && fm.backStackEntryCount > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = fm.beginTransaction().replace(host.getFrameContent().id, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }

    fun navigate(fragment: Fragment, tag: String) = showFragment(fragment, true, false, tag, false)
}
