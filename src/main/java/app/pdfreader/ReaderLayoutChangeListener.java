/*
 * One-shot layout listener that sets the PDF reader's page adapter to the usable width of the
 * binding's horizontal scroll view. The constructor always sets variant 0, and onLayoutChange
 * detaches the listener before it does anything else. It then reads the activity's adapter,
 * computes the width and rebinds the adapter only when that width changed.
 */
package app.pdfreader;

import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.zt0;
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity;

/**
 * Variant 0 takes a zt0 and a PDFReaderActivity host. The VisibleViewCallback variant is kept in
 * src/unbuilt/lib.
 */
public final class ReaderLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int variant;
    public final KeyEvent.Callback host;
    public final Object target;

    public ReaderLayoutChangeListener(zt0 target, PDFReaderActivity host) {
        this.variant = 0;
        this.host = host;
        this.target = target;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.variant) {
            case 0:
                // Removing the listener first means later layouts never run this again, even when
                // the adapter is still null below. A fresh listener must be registered to resize
                // again.
                view.removeOnLayoutChangeListener(this);
                PageAdapter pageAdapter = ((PDFReaderActivity) this.host).getPageAdapter();
                if (pageAdapter != null) {
                    zt0 binding = (zt0) this.target;
                    View scrollView = (HorizontalScrollView) binding.d;
                    RecyclerView recyclerView = (RecyclerView) binding.h;
                    // Usable width is the scroll view's width minus the recycler's horizontal
                    // padding, for example 1080 − 24 − 24 = 1032.
                    int width = (scrollView.getWidth() - recyclerView.getPaddingLeft()) - recyclerView.getPaddingRight();
                    // Clamps the width to at least 1, so padding wider than the view gives 1
                    // rather than zero or a negative width.
                    int clampedWidth = 1;
                    if (width < 1) {
                        width = 1;
                    }
                    if (width >= 1) {
                        clampedWidth = width;
                    }
                    // A full notifyDataSetChanged rebind happens only when the width differs from
                    // the adapter's current target width.
                    if (pageAdapter.getTargetWidthPx() != clampedWidth) {
                        pageAdapter.setTargetWidthPx(clampedWidth);
                        pageAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
