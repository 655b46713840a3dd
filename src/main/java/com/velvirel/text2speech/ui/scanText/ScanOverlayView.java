/*
 * Draws a captured bitmap fitted into a padded, rounded card, with each text segment drawn on top
 * as a white box holding its text scaled to fit, and supports zoom and pan. Segment edges are
 * fractions of the image size, so getImageBounds feeds getVisibleBounds and
 * getTransformedImageRect, and toScreenRect maps each segment into screen pixels for onDraw. The
 * fields zoom, fitZoom, panX and panY are shared: setZoom clamps zoom and then clampPan keeps the
 * image covering the visible box. onSizeChanged recomputes fitZoom unless the user has zoomed in.
 * Touches go to a scale detector and a tap detector.
 */
package com.velvirel.text2speech.ui.scanText;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.velvirel.text2speech.R;

import java.util.List;

import kotlin.jvm.functions.Function1;
import unnamed.ScanSegment;
import androidx.core.math.MathUtils;
import java.util.Collections;
import unnamed.ScaleGestureListener;
import unnamed.TapGestureListener;

/**
 * Draws the captured image with segment overlays.
 * The image is scaled to fit the view (padded with the card background).
 * Zoom is clamped between the fit-center minimum and 3x.
 */
public final class ScanOverlayView extends View {

    /**
     * Pixels per dp, used to turn the 8dp padding and the corner radii into pixels.
     */
    public final float density;
    public Bitmap bitmap;
    public Function1 segmentTapListener;
    /**
     * Id of a segment whose overlay is hidden while it is edited; null draws every segment.
     */
    public Long editingSegmentId;
    public List<ScanSegment> segments = Collections.emptyList();

    /**
     * The current scale relative to the fitted image bounds; it never goes below fitZoom once set
     * through setZoom.
     */
    public float zoom = 1f;
    public float fitZoom = 1f;
    public Function1 zoomChangedListener;
    /**
     * Pixel offsets of the image centre from the visible box centre, kept within the range set by
     * clampPan.
     */
    public float panX;
    public float panY;

    public final Paint backgroundPaint;
    public final Paint bitmapPaint;
    public final Paint segmentFillPaint;
    public final Paint segmentStrokePaint;
    public final Paint textPaint;
    public final Path clipPath;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector tapDetector;

    public ScanOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = getResources().getDisplayMetrics().density;

        // Flag 1 is ANTI_ALIAS_FLAG; the bitmap paint's 3 also adds FILTER_BITMAP for smoother
        // scaling.
        this.backgroundPaint = new Paint(1);
        backgroundPaint.setColor(context.getColor(R.color.cardBg));

        this.bitmapPaint = new Paint(3);
        this.segmentFillPaint = new Paint(1);
        segmentFillPaint.setColor(-1);

        this.segmentStrokePaint = new Paint(1);
        segmentStrokePaint.setStyle(Paint.Style.STROKE);
        segmentStrokePaint.setStrokeWidth(this.density);
        segmentStrokePaint.setColor(context.getColor(R.color.colorPrimary));

        this.textPaint = new Paint(1);
        // Opaque black bold text on a white fill (-1), centred horizontally on the x passed to
        // drawText.
        textPaint.setColor(-16777216);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        textPaint.setTextAlign(Paint.Align.CENTER);

        this.clipPath = new Path();

        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener(this));
        this.tapDetector = new GestureDetector(context, new TapGestureListener(this));
    }

    /**
     * Static entry to the private setZoom, so code outside the class can change the zoom.
     */
    public static final void applyZoom(ScanOverlayView view, float newZoom) {
        view.setZoom(newZoom);
    }

    private final void setZoom(float newValue) {
        // Captured before the change so the listener fires only when the zoomed-in state flips,
        // not on every pinch step.
        boolean wasZoomedIn = isZoomedIn();
        float minZoom = this.fitZoom;
        // The upper bound is at least 3 but never below fitZoom, so clamp always gets a valid
        // range; e.g. fitZoom 1.2 and 5.0 gives 3.0.
        this.zoom = MathUtils.clamp(newValue, minZoom, Math.max(3.0f, minZoom));
        float fit = this.fitZoom;
        // Snap back to the fit zoom when only marginally above it
        if (zoom <= 1.01f * fit) {
            zoom = fit;
        }
        clampPan();
        // Because the snap uses the same 1.01 factor as isZoomedIn, after this method the view
        // counts as zoomed in exactly when zoom differs from fitZoom.
        if (wasZoomedIn != isZoomedIn()) {
            Function1 listener = this.zoomChangedListener;
            if (listener != null) {
                listener.invoke(isZoomedIn());
            }
        }
        invalidate();
    }

    public final void clampPan() {
        RectF imageBounds = getImageBounds();
        RectF visibleBounds = getVisibleBounds();
        // Half the overflow of the scaled image past the visible box; e.g. width 368 at zoom 1.5
        // is 552, so pan is limited to ±92 and no gap opens at either edge.
        float max = Math.max(0.0f, ((imageBounds.width() * this.zoom) - visibleBounds.width()) / 2.0f);
        float max2 = Math.max(0.0f, ((imageBounds.height() * this.zoom) - visibleBounds.height()) / 2.0f);
        this.panX = MathUtils.clamp(this.panX, -max, max);
        this.panY = MathUtils.clamp(this.panY, -max2, max2);
    }

    public final RectF getImageBounds() {
        Bitmap bitmapValue = this.bitmap;
        if (bitmapValue == null) {
            return new RectF();
        }
        // Fits the bitmap into the view minus 8dp on each side, centred horizontally but pinned to
        // the top padding. With density 2 on a 400x800 view, a 1000x500 bitmap gets scale
        // min(368/1000, 768/500) = 0.368, giving the rect 16,16,384,200.
        float padding = this.density * 8.0f;
        float doublePadding = padding * 2.0f;
        float width = getWidth() - doublePadding;
        float height = getHeight() - doublePadding;
        // A view not yet laid out, or smaller than the padding, yields an empty rect, which the
        // callers treat as nothing to draw.
        if (!(width <= 0.0f) && !(height <= 0.0f)) {
            float scale = Math.min(width / bitmapValue.getWidth(), height / bitmapValue.getHeight());
            float scaledWidth = bitmapValue.getWidth() * scale;
            float scaledHeight = bitmapValue.getHeight() * scale;
            float left = (getWidth() - scaledWidth) / 2.0f;
            return new RectF(left, padding, scaledWidth + left, scaledHeight + padding);
        }
        return new RectF();
    }

    public final RectF getVisibleBounds() {
        RectF bounds = getImageBounds();
        if (bounds.isEmpty()) {
            return bounds;
        }
        float top = bounds.top;
        // Same width as the image, but taller when fitZoom is above 1, capped at the view height
        // minus padding; e.g. 184 * 1.5 = 276 against 784 gives 276.
        float visibleHeight = Math.max(bounds.height(), Math.min(bounds.height() * this.fitZoom, getHeight() - (this.density * 8.0f)));
        return new RectF(bounds.left, bounds.top, bounds.right, visibleHeight + top);
    }

    public final boolean isZoomedIn() {
        return this.zoom > this.fitZoom * 1.01f;
    }

    public final RectF toScreenRect(ScanSegment segment) {
        segment.getClass();
        // Segment fractions 0 to 1 map onto the zoomed, panned image edges, so overlays move with
        // the image.
        RectF imageRect = getTransformedImageRect();
        return new RectF(imageRect.width() * segment.left + imageRect.left, imageRect.height() * segment.top + imageRect.top, imageRect.width() * segment.right + imageRect.left, imageRect.height() * segment.bottom + imageRect.top);
    }

    public final RectF getTransformedImageRect() {
        RectF imageBounds = getImageBounds();
        // The zoomed image is centred on the visible box, then moved by the pan offsets.
        float centerX = getVisibleBounds().centerX() + this.panX;
        float centerY = getVisibleBounds().centerY() + this.panY;
        float width = imageBounds.width() * this.zoom;
        float height = imageBounds.height() * this.zoom;
        return new RectF(centerX - (width / 2.0f), centerY - (height / 2.0f), centerX + (width / 2.0f), centerY + (height / 2.0f));
    }

    public final Function1 getOnSegmentTapped() {
        return this.segmentTapListener;
    }

    public final Function1 getOnZoomChanged() {
        return this.zoomChangedListener;
    }

    /**
     * Zoom that lets the fitted image fill the available height, kept between 1 and 1.5; e.g. (800
     * - 32) / 184 is about 4.2, so 1.5 is used.
     */
    public final float computeMinZoom() {
        RectF imageBounds = getImageBounds();
        if (imageBounds.isEmpty()) {
            return 1.0f;
        }
        float min = Math.min((getHeight() - ((this.density * 8.0f) * 2.0f)) / imageBounds.height(), 1.5f);
        return min < 1.0f ? 1.0f : min;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        Bitmap bitmapValue = this.bitmap;
        if (bitmapValue == null) {
            return;
        }
        RectF visibleBounds = getVisibleBounds();
        if (!visibleBounds.isEmpty()) {
            float padding = 8.0f * this.density;
            // The card background extends 8dp beyond the visible box, while the image below is
            // clipped to a 6dp rounded box so zoomed pixels never spill over.
            canvas.drawRoundRect(visibleBounds.left - padding, visibleBounds.top - padding, visibleBounds.right + padding, visibleBounds.bottom + padding, 12.0f * this.density, 12.0f * this.density, this.backgroundPaint);
            canvas.save();
            this.clipPath.reset();
            this.clipPath.addRoundRect(visibleBounds, 6.0f * this.density, 6.0f * this.density, Path.Direction.CW);
            canvas.clipPath(this.clipPath);
            canvas.drawBitmap(bitmapValue, null, getTransformedImageRect(), this.bitmapPaint);
            for (ScanSegment segment : this.segments) {
                long segmentId = segment.id;
                Long editingId = this.editingSegmentId;
                if (editingId == null || segmentId != editingId.longValue()) {
                    RectF segmentRect = toScreenRect(segment);
                    // Boxes under 2 pixels in either direction are skipped, as they would be
                    // unreadable.
                    if (!(segmentRect.width() < 2.0f) && !(segmentRect.height() < 2.0f)) {
                        canvas.drawRoundRect(segmentRect, 3.0f * this.density, 3.0f * this.density, this.segmentFillPaint);
                        canvas.drawRoundRect(segmentRect, 3.0f * this.density, 3.0f * this.density, this.segmentStrokePaint);
                        String text = segment.text;
                        // Measure at a reference size, then scale the text to fit the segment
                        this.textPaint.setTextSize(100.0f);
                        float measuredWidth = this.textPaint.measureText(text);
                        // Width fit is capped at 1.05 times the box height and floored at 2.5dp;
                        // e.g. width 400 at size 100 in a 200x30 box gives 48.5, capped to 31.5.
                        // Empty text falls back to the box height.
                        this.textPaint.setTextSize(Math.max(Math.min(measuredWidth > 0.0f ? segmentRect.width() * 0.97f / measuredWidth * 100.0f : segmentRect.height(), segmentRect.height() * 1.05f), (this.density * 5.0f) / 2.0f));
                        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
                        // Shifting the baseline by half of ascent plus descent centres the glyphs
                        // vertically in the box.
                        canvas.drawText(text, segmentRect.centerX(), segmentRect.centerY() - ((fontMetrics.ascent + fontMetrics.descent) / 2.0f), this.textPaint);
                    }
                }
            }
            canvas.restore();
        }
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped while zoomed in so a resize keeps the user's zoom; otherwise zoom resets to the
        // new fit.
        if (!isZoomedIn()) {
            float zoomValue = computeMinZoom();
            this.fitZoom = zoomValue;
            this.zoom = zoomValue;
        }
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        event.getClass();
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops a scrolling parent from taking over pinch or drag gestures; returning true
            // claims every event.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        this.scaleDetector.onTouchEvent(event);
        this.tapDetector.onTouchEvent(event);
        return true;
    }

    public final void setEditing(Long id) {
        this.editingSegmentId = id;
        invalidate();
    }

    public final void setOnSegmentTapped(Function1 listener) {
        this.segmentTapListener = listener;
    }

    public final void setOnZoomChanged(Function1 listener) {
        this.zoomChangedListener = listener;
    }

    public final void setSegments(List<ScanSegment> list) {
        // Throws on a null list before it is stored.
        list.getClass();
        this.segments = list;
        invalidate();
    }
}
