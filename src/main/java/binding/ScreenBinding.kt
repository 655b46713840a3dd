package binding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar

/**
 * Binding of the language list screen (language_choose_screen): the list, the "more languages"
 * button, header and warning card, the progress bar and the toolbar.
 */
class ScreenBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val list: RecyclerView,
    @JvmField val button: Button,
    @JvmField val header: TextView,
    @JvmField val warningView: CardView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val toolbar: MaterialToolbar,
) : ViewBinding {
    override fun getRoot(): View = root
}
