/*
 * Pages the e-book grid: on each downward scroll it compares the last visible position with the
 * item count minus two rows' worth of cells, and asks the catalog's view model for more.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirel.text2speech.ui.ebook.EbookCatalogActivity;

/** Loads the next page of books when the grid is scrolled within two rows of its end. */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    private final GridLayoutManager layoutManager;
    private final EbookCatalogActivity activity;
    private final int columns;

    public ScrollListener(GridLayoutManager layoutManager, EbookCatalogActivity activity, int columns) {
        this.layoutManager = layoutManager;
        this.activity = activity;
        this.columns = columns;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With 3 columns and 30 items, loading starts once position 24 is visible; dy > 0 keeps
        // upward scrolls and zero-distance layout callbacks from loading, while every further
        // downward scroll near the end calls loadMore again.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2 * columns) {
            activity.getViewModel().loadMore();
        }
    }
}
