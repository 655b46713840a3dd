/*
 * Turns pinch gestures on ScanOverlayView into zoom changes.
 */
package unnamed;

import android.view.ScaleGestureDetector;

import com.velvirel.text2speech.ui.scanText.ScanOverlayView;

/** Pinch zoom of ScanOverlayView. */
public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final ScanOverlayView view;

    public ScaleGestureListener(ScanOverlayView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Multiplies the current zoom by this step's factor. For example, 2.0 × 1.1 hands 2.2 to
        // applyZoom.
        ScanOverlayView.applyZoom(view, view.zoom * detector.getScaleFactor());
        // Returning true marks the step handled, so the detector measures the next factor from
        // this point.
        return true;
    }
}
