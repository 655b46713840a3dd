/*
 * Gesture callbacks for ScanOverlayView: every down is claimed, a tap is hit-tested against each
 * segment's screen rectangle, and a scroll moves the pan offsets only while zoomed in.
 */
package unnamed;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velvirel.text2speech.ui.scanText.ScanOverlayView;

/** Taps and drags on ScanOverlayView: a tap reports the segment under it, a drag pans the zoomed image. */
public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ScanOverlayView view;

    public TapGestureListener(ScanOverlayView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event lets the view keep receiving the gesture's later events, so taps
        // and scrolls can fire.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (view.segmentTapListener == null) {
            return false;
        }
        // Segments are tried in list order and the first rectangle holding the tap wins, so with
        // overlapping boxes the earlier segment is reported.
        for (ScanSegment segment : view.segments) {
            RectF rect = view.toScreenRect(segment);
            if (rect.contains(e.getX(), e.getY())) {
                view.segmentTapListener.invoke(segment);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!view.isZoomedIn()) {
            return false;
        }
        // distanceX and distanceY are last position minus current, so subtracting them makes the
        // image follow the finger; clampPan runs before invalidate redraws.
        view.panX -= distanceX;
        view.panY -= distanceY;
        view.clampPan();
        view.invalidate();
        return true;
    }
}
