/*
 * Scroll callback with two behaviours chosen by variant. Variant 0 refreshes the PDF reader's page
 * indicator. Any other variant recomputes a ScrollbarController's scrollbar flags and thumb
 * geometry. For that path, offsets come from the scrolled RecyclerView, while ranges and sizes
 * come from the controller's own recycler and stored dimensions, and the results are written back
 * into the controller's fields.
 */
package app.pdfreader;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ScrollCallback;
import app.recycler.ScrollbarController;

import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity;

public final class ReaderScrollListener extends ScrollCallback {
    public final int variant;
    public final Object target;

    public ReaderScrollListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override // app.recycler.ScrollCallback
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean needHorizontal;
        switch (this.variant) {
            case 0:
                int defaultIndex = PDFReaderActivity.DEFAULT_INDEX;
                ((PDFReaderActivity) this.target).updatePageIndicator();
                return;
            default:
                ScrollbarController controller = (ScrollbarController) this.target;
                int horizontalOffset = recyclerView.computeHorizontalScrollOffset();
                int verticalOffset = recyclerView.computeVerticalScrollOffset();
                int minimumRange = controller.scrollbarMinimumRange;
                int verticalRange = controller.recyclerView.computeVerticalScrollRange();
                int height = controller.recyclerViewHeight;
                // A bar is needed only when content exceeds the view and the view is at least the
                // minimum range. For example, a range of 3000, a height of 1000 and a minimum of
                // 100 give true.
                controller.needVerticalScrollbar = verticalRange - height > 0 && height >= minimumRange;
                int horizontalRange = controller.recyclerView.computeHorizontalScrollRange();
                int width = controller.recyclerViewWidth;
                if (horizontalRange - width > 0 && width >= minimumRange) {
                    needHorizontal = true;
                } else {
                    needHorizontal = false;
                }
                controller.needHorizontalScrollbar = needHorizontal;
                boolean needVertical = controller.needVerticalScrollbar;
                if (needVertical || needHorizontal) {
                    if (needVertical) {
                        float heightF = height;
                        // With height 1000, offset 500 and range 3000, the center is (500 + 500) ×
                        // 1000 / 3000 = 333.
                        controller.verticalThumbCenterY = (int) ((((heightF / 2.0f) + verticalOffset) * heightF) / verticalRange);
                        // Thumb length is the height scaled by the visible fraction and capped at
                        // the height. For example, 1000 × 1000 / 3000 = 333.
                        controller.verticalThumbHeight = Math.min(height, (height * height) / verticalRange);
                    }
                    if (controller.needHorizontalScrollbar) {
                        float widthF = width;
                        controller.horizontalThumbCenterX = (int) ((((widthF / 2.0f) + horizontalOffset) * widthF) / horizontalRange);
                        controller.horizontalThumbWidth = Math.min(width, (width * width) / horizontalRange);
                    }
                    int state = controller.state;
                    // Only states 0 and 1 move to 1; any other state is left as is, even when a
                    // bar is needed.
                    if (state == 0 || state == 1) {
                        controller.setState(1);
                        return;
                    }
                    return;
                } else if (controller.state == 0) {
                    return;
                } else {
                    controller.setState(0);
                    return;
                }
        }
    }
}
