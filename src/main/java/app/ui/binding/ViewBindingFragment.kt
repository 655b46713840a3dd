package app.ui.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** Dialog fragment whose subclasses build their view binding in [onCreateView] and set it up in [onViewCreated]. */
abstract class ViewBindingFragment : DialogFragment() {

    abstract fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?): View

    abstract fun onViewCreated(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        onCreateView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    /** Closes the dialog once a choice is stored; the night-mode change recreates the activity. */
    fun recreateActivity(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }
}
