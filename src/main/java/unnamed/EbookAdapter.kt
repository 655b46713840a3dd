/*
 * Renders an EbookCatalogState as a grid. Positions below books.size are book cells, and the one
 * position after them is the footer, present only while loadingMore or moreFailed is set. Each
 * submit replaces the whole state and redraws every row. Book clicks and retry clicks go back
 * through the two constructor callbacks.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvirel.text2speech.R

/**
 * The e-book grid: one cell per book (item_ebook), then a footer row (item_ebook_footer) while the
 * next page loads or after it failed, with a retry button.
 */
class EbookAdapter(
    private val onBookClick: (Ebook) -> Unit,
    private val onRetryMore: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var state = EbookCatalogState()

    fun submit(newState: EbookCatalogState) {
        state = newState
        notifyDataSetChanged()
    }

    private val hasFooter get() = state.loadingMore || state.moreFailed

    /**
     * With 3 books and loadingMore true, the count is 4 and position 3 maps to TYPE_FOOTER.
     */
    override fun getItemCount() = state.books.size + if (hasFooter) 1 else 0

    override fun getItemViewType(position: Int) = if (position < state.books.size) TYPE_BOOK else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_BOOK inflates the footer layout.
        val layout = if (viewType == TYPE_BOOK) R.layout.item_ebook else R.layout.item_ebook_footer
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The visibility of both footer views is set on every bind, because a recycled footer
            // may still show the other state.
            view.requireViewById<View>(R.id.ebookFooterProgress).visibility = if (state.loadingMore) View.VISIBLE else View.GONE
            val retry = view.requireViewById<View>(R.id.ebookFooterRetry)
            retry.visibility = if (state.moreFailed) View.VISIBLE else View.GONE
            retry.setOnClickListener { onRetryMore() }
            return
        }
        val book = state.books[position]
        view.requireViewById<TextView>(R.id.ebookTitle).text = book.title
        view.requireViewById<TextView>(R.id.ebookAuthor).text = book.author
        val cover = view.requireViewById<ImageView>(R.id.ebookCover)
        // An empty coverUrl, which EbookSource stores for books with no image/jpeg format, shows
        // the placeholder without a Glide request.
        if (book.coverUrl.isEmpty()) cover.setImageResource(R.drawable.ebook_cover_placeholder)
        else Glide.with(cover).load(book.coverUrl).placeholder(R.drawable.ebook_cover_placeholder).into(cover)
        view.setOnClickListener { onBookClick(book) }
    }

    companion object {
        const val TYPE_BOOK = 0
        const val TYPE_FOOTER = 1
    }
}
