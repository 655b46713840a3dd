/*
 * Holds a path and four paints, plus three colors derived from one base color by applyColor, which
 * also puts the first color on startPaint. The static color arrays start all zero and have the
 * same lengths as their stop arrays: four entries for edges and three for corners.
 */
package app.ui.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import l0.b_2;

public final class ShadowPainter {
    public static final int[] cornerColors;
    public static final float[] cornerStops;
    public static final int[] edgeColors;
    public static final float[] edgeStops;
    public int shadowColorEnd;
    public int shadowColorMid;
    public int shadowColorStart;
    public final Paint clearPaint;
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public final Path shadowPath;
    public final Paint startPaint;

    static {
        edgeColors = new int[4];
        cornerColors = new int[3];
        // Lengths match the color arrays, four for edges and three for corners; both stop arrays
        // run from 0.0 up to 1.0.
        edgeStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
        cornerStops = new float[]{0.0F, 0.5F, 1.0F};
    }

    public ShadowPainter() {
        shadowPath = new Path();
        clearPaint = new Paint();
        startPaint = new Paint();
        // startPaint has to exist before this call, because applyColor calls startPaint.setColor;
        // moving the call above its creation would throw NullPointerException.
        this.applyColor(-16777216);
        this.clearPaint.setColor(0);
        Paint edgePaint = new Paint(4);
        this.edgePaint = edgePaint;
        edgePaint.setStyle(Paint.Style.FILL);
        // The Paint copy constructor takes over edgePaint's flags and FILL style, which is why the
        // copy is made only after setStyle.
        Paint cornerPaint = new Paint(edgePaint);
        this.cornerPaint = cornerPaint;
    }

    public final void applyColor(int color) {
        // All three colors come from b_2.d with the same base color and the second arguments 68,
        // 20 and 0; only the first is put on a paint here, the other two are only stored.
        int startColor = b_2.d(color, 68);
        this.shadowColorStart = startColor;
        this.shadowColorMid = b_2.d(color, 20);
        this.shadowColorEnd = b_2.d(color, 0);
        this.startPaint.setColor(startColor);
    }
}
