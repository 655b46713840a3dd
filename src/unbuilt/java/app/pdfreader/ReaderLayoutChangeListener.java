/*
 * Layout listener that calls the callback's onVisible with the host view on every layout pass
 * while the host is visible. The constructor fixes variant 1, and the switch has only a default
 * branch, so every call takes that path. The listener never removes itself.
 */
package app.pdfreader;

import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import app.view.VisibleViewCallback;

import com.google.android.gms.internal.ads.zt0;
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity;

public final class ReaderLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int variant;
    /**
     * The host View is stored here as a KeyEvent.Callback, which View implements, and is cast back
     * to View when a layout occurs.
     */
    public final KeyEvent.Callback host;
    public final Object target;

    public ReaderLayoutChangeListener(VisibleViewCallback target, View host) {
        this.variant = 1;
        this.target = target;
        this.host = host;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.variant) {
            default:
                View hostView = (View) this.host;
                // 0 is View.VISIBLE, so an INVISIBLE or GONE host skips the callback.
                if (hostView.getVisibility() == 0) {
                    ((VisibleViewCallback) this.target).onVisible(hostView);
                    return;
                }
                return;
        }
    }
}
