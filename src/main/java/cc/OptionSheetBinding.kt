package cc

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding shared by the two option sheets (saved_file_option_layout and the language option
 * sheet's layout): the root and seven views, in the order each sheet looks them up.
 */
class OptionSheetBinding(
    private val rootView: View,
    val firstView: Any,
    val secondView: Any,
    val thirdView: Any,
    val fourthView: Any,
    val fifthView: Any,
    val sixthView: Any,
    val seventhView: Any
) : ViewBinding {
    override fun getRoot(): View = rootView
}
