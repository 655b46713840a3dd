/*
 * Bottom sheet whose message and button text switch between a support request and a community
 * invitation. The choice is read from the FOR_SUPPORT argument, falling back to the forSupport
 * field. A button click is forwarded to listener and then the sheet closes.
 */
package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvirel.text2speech.R

/**
 * Asks the user to write to support (forSupport) or to join the users' community; the button hands
 * the choice to listener.
 */
class JoinCommunitySheet : BottomSheetDialogFragment() {
    var listener: View.OnClickListener? = null
    var forSupport = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.join_community_sheet, container, false)
        // An argument overrides the field. If there is no arguments bundle, or it lacks the key,
        // forSupport decides. So forSupport counts only when no FOR_SUPPORT argument is present.
        val support = arguments?.getBoolean("FOR_SUPPORT", forSupport) ?: forSupport
        view.findViewById<TextView>(R.id.communityMessage)
            .setText(if (support) R.string.email_support_msg else R.string.join_community_msg)
        val button = view.findViewById<Button>(R.id.communityButton)
        button.setText(if (support) R.string.email_support else R.string.join_community)
        button.setOnClickListener {
            listener?.onClick(it)
            dismiss()
        }
        return view
    }

    fun showSheet(manager: FragmentManager, tag: String) = show(manager, tag)
}
