/*
 * Clicking the zoom-reset button zeroes both pan offsets of the scan overlay, then passes the
 * overlay and its fitZoom value to ScanOverlayView.applyZoom.
 */
package unnamed;

import android.view.View;

import com.velvirel.text2speech.ui.scanText.ScanOverlayView;

/** The scan image's zoom-reset button: back to the fitting zoom, centred. */
public final class BindingClickListener implements View.OnClickListener {
    private final ActivityScanTextBinding binding;

    public BindingClickListener(ActivityScanTextBinding binding, int kind) {
        this.binding = binding;
    }

    @Override
    public void onClick(View view) {
        ScanOverlayView overlay = binding.scanOverlay;
        // Both offsets are cleared before applyZoom runs, so it receives an overlay that is
        // already centred.
        overlay.panX = 0f;
        overlay.panY = 0f;
        ScanOverlayView.applyZoom(overlay, overlay.fitZoom);
    }
}
