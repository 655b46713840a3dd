package app.pdfreader;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity;

/**
 * Variant 0: the target must be a PDFReaderActivity. The scroll-bar variant is kept in
 * src/unbuilt/java (RecyclerView's FastScroller internals).
 */
public final class ReaderScrollListener extends RecyclerView.OnScrollListener {
    public final int variant;
    public final Object target;

    public ReaderScrollListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.variant) {
            case 0:
                int defaultIndex = PDFReaderActivity.DEFAULT_INDEX;
                ((PDFReaderActivity) this.target).updatePageIndicator();
                return;
        }
    }
}
