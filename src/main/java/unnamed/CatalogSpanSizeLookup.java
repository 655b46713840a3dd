package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.velvirel.text2speech.ui.ebook.EbookCatalogActivity;

/** A book takes one column of the e-book grid; the loading/retry footer takes the whole row. */
public final class CatalogSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final EbookCatalogActivity activity;
    private final int columns;

    public CatalogSpanSizeLookup(EbookCatalogActivity activity, int columns) {
        this.activity = activity;
        this.columns = columns;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.adapter.getItemViewType(position) == EbookAdapter.TYPE_FOOTER ? columns : 1;
    }
}
