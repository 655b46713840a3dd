package app.pdfreader

import android.view.View
import android.widget.ImageView
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.pdfReader.PageHighlightOverlayView
import k4.r0_2

/**
 * Holds the page image and the overlay that draws highlight rects on top of it.
 */
internal class PageViewHolder(view: View) : r0_2(view) {
    val pageImage: ImageView = view.findViewById(R.id.imagePage)
    val highlightOverlay: PageHighlightOverlayView = view.findViewById(R.id.highlightOverlay)
}
