/*
 * Shows one PDF page per row. Each bind renders the page at a width taken from targetWidthPx, else
 * the RecyclerView width, else the screen width, then multiplied by zoom. If rendering throws, a
 * blank white page of the same aspect ratio is shown instead. The highlight overlay is filled only
 * on the row whose page index equals highlightPageIndex. Callers change the public fields and then
 * must make rows rebind, as reset does, before anything on screen changes.
 */
package app.pdfreader

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.PdfPageSpec

class PageAdapter(
    private val pages: List<PdfPageSpec>,
    private val renderPage: PdfPageRenderer,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Zero or less counts as unset, so the bind falls back to the list's width and then to the
     * screen width.
     */
    var targetWidthPx: Int = 0
    /**
     * Scales the base width; for example, 1080 px at zoom 1.5 renders a bitmap 1620 px wide.
     */
    var zoom: Float = 1f
    /**
     * Compared with PdfPageSpec.index, not with the adapter position.
     */
    var highlightPageIndex: Int? = null
    /**
     * Passed to the overlay along with the page's own width and height, and drawn only on the
     * matching page.
     */
    var highlightedRects: List<RectF> = emptyList()

    /**
     * Stays null until the adapter is attached; the bind then reads its width.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pdf_page, parent, false)
        return PageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates PageViewHolder.
        val holder = holder as PageViewHolder
        val container = holder.itemView
        val target = pages[position]

        // A width of 0 from a list that is not laid out yet is not null, so it is used as it is
        // and does not fall through to the screen width.
        val widthPx = targetWidthPx.takeIf { it > 0 }
            ?: recyclerView?.width
            ?: container.resources.displayMetrics.widthPixels
        // Clamped so a zero width or a tiny zoom never asks for an empty bitmap; for example,
        // width 0 gives 0 * zoom = 0, which becomes 1.
        val renderWidth = (widthPx * zoom).toInt().coerceAtLeast(1)

        // Any exception from the renderer becomes a blank page, so one bad page does not abort the
        // bind.
        val bitmap = runCatching {
            renderPage(target, renderWidth)
        }.getOrElse {
            blankBitmap(target, renderWidth)
        }

        val highlightIndex = highlightPageIndex
        val rectsForPage = highlightedRects

        // Makes the row exactly as wide as the bitmap, so a zoomed page can be wider than the
        // list; the height wraps the image.
        container.layoutParams = container.layoutParams.apply {
            width = bitmap.width
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        holder.pageImage.setImageBitmap(bitmap)

        val index = target.index
        val paragraphRectsForPage = if (highlightIndex == index && rectsForPage.isNotEmpty()) {
            rectsForPage
        } else {
            emptyList()
        }
        val highlightOverlay = holder.highlightOverlay
        // Clearing both the rects and the source bitmap keeps a recycled row from showing the
        // highlights of the page it showed before.
        if (paragraphRectsForPage.isEmpty()) {
            highlightOverlay.highlights = emptyList()
            highlightOverlay.sourceBitmap = null
            highlightOverlay.invalidate()
        } else {
            highlightOverlay.highlights = paragraphRectsForPage
            highlightOverlay.sourceBitmap = bitmap
            // Clamped to 1 so the overlay never receives a zero page size.
            highlightOverlay.pageWidth = target.width.toFloat().coerceAtLeast(1f)
            highlightOverlay.pageHeight = target.height.toFloat().coerceAtLeast(1f)
            highlightOverlay.invalidate()
        }
    }

    /**
     * Clears the highlight state and redraws every page.
     */
    fun reset() {
        highlightPageIndex = null
        highlightedRects = emptyList()
        notifyDataSetChanged()
    }

    companion object {
        /**
         * A plain white page of the page's aspect ratio, shown when [renderPage] fails, so one
         * unreadable page still gets a bitmap.
         */
        private fun blankBitmap(target: PdfPageSpec, widthPx: Int): Bitmap {
            // Clamping the width to 1 point prevents a division by zero. For example, a 612 by 792
            // page at 1224 px gives a scale of 2 and a height of 1584 px.
            val widthPt = target.width.coerceAtLeast(1).toFloat()
            val scale = widthPx.toFloat() / widthPt
            val heightPx = (target.height * scale).toInt().coerceAtLeast(1)
            return Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        }
    }
}
