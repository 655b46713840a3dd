/*
 * ViewBinding for the saved audio book list layout: it keeps the views passed to its constructor
 * as fields and returns the CoordinatorLayout as the binding's root.
 */
package views

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.database.ProxyHolder
import app.shared.TypedHolder
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * View binding of R.layout.audio_book_output_file_list.
 */
class BookListRoot(
    private val rootView: CoordinatorLayout,
    val audioBookOptions: BottomAppBar,
    val deleteButton: AppCompatTextView,
    val fileList: RecyclerView,
    val noSavedAudioView: ProxyHolder,
    val playFab: FloatingActionButton,
    val progressView: TypedHolder,
    val shareButton: AppCompatTextView
) : ViewBinding {
    /**
     * The root field stays private, so callers reach it only through getRoot, as ViewBinding
     * requires.
     */
    override fun getRoot(): View = rootView
}
