package actions

import android.view.View
import dialogs.WebInfoDialog

/** Kind 9: the close button of a web info page dismisses its dialog. */
class ActionClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        (target as WebInfoDialog).dialog?.dismiss()
    }
}
