/*
 * Finds the page image and its highlight overlay once per inflated row, so each bind reuses them
 * without a findViewById search.
 */
package app.pdfreader

import android.view.View
import android.widget.ImageView
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.pdfReader.PageHighlightOverlayView
import androidx.recyclerview.widget.RecyclerView

internal class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val pageImage: ImageView = view.findViewById(R.id.imagePage)
    val highlightOverlay: PageHighlightOverlayView = view.findViewById(R.id.highlightOverlay)
}
