/*
 * Draws a non-interactive rounded-rectangle outline in the primary color: a static diagonal
 * gradient stroke, overlaid by a wider stroke whose sweep gradient rotates around the view center.
 * onSizeChanged builds the rectangle and both shaders, onDraw paints the two strokes, and
 * updateAnimation keeps one repeating animator feeding rotationDegrees only while the view is
 * attached, shown and in a visible window. Every attach, detach and visibility callback funnels
 * into that check.
 */
package com.velvirel.text2speech.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velvirel.text2speech.R;

import androidx.core.graphics.ColorUtils;

public final class ProShimmerBorderView extends View {

    public final float strokeWidth;
    public final float cornerRadius;
    public final int primaryColor;
    public final Paint borderPaint;
    public final Paint glowPaint;
    public final RectF borderRect;
    public final Matrix shaderMatrix;

    public SweepGradient sweepShader;
    public float rotationDegrees;
    public ValueAnimator shimmerAnimator;

    public ProShimmerBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp scaled to pixels; at density 2 the stroke is 3 px, the corner radius 24 px
        // and the glow stroke 4.8 px.
        strokeWidth = 1.5f * density;
        cornerRadius = 12f * density;
        primaryColor = context.getColor(R.color.colorPrimary);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(strokeWidth * 1.6f);

        borderRect = new RectF();
        shaderMatrix = new Matrix();

        setClickable(false);
        setFocusable(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Inset by half the wider glow stroke so it is not clipped at the edges
        float inset = strokeWidth / 2f * 1.6f;
        // At density 2 the inset is 2.4 px, so a 200 x 100 view gets the rectangle (2.4, 2.4,
        // 197.6, 97.6).
        borderRect.set(inset, inset, w - inset, h - inset);

        borderPaint.setShader(new LinearGradient(
                0f,
                0f,
                w,
                h,
                ColorUtils.setAlphaComponent(primaryColor, 110),
                ColorUtils.setAlphaComponent(primaryColor, 170),
                Shader.TileMode.CLAMP));

        int faded = ColorUtils.setAlphaComponent(primaryColor, 0);
        int shimmer = ColorUtils.blendARGB(primaryColor, Color.WHITE, 0.92f);
        int softShimmer = ColorUtils.blendARGB(primaryColor, Color.WHITE, 0.45f);
        // The stops at 0 and 1 are fully transparent, hiding the seam where the sweep wraps
        // around; the whitest color sits at 0.7 of the turn between softer blends, giving one
        // bright highlight that travels around the outline.
        sweepShader = new SweepGradient(
                w / 2f,
                h / 2f,
                new int[]{faded, primaryColor, softShimmer, shimmer, softShimmer, primaryColor, faded},
                new float[]{0f, 0.42f, 0.6f, 0.7f, 0.8f, 0.92f, 1f});
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        // Before the first size change there is no sweep shader, so only the static border is
        // drawn.
        if (sweepShader == null) {
            return;
        }
        // Rotating the shader's local matrix about the same center the sweep was built on spins
        // the highlight without moving the outline.
        shaderMatrix.setRotate(rotationDegrees, getWidth() / 2f, getHeight() / 2f);
        sweepShader.setLocalMatrix(shaderMatrix);
        glowPaint.setShader(sweepShader);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, glowPaint);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
        }
        shimmerAnimator = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    public final void updateAnimation() {
        // If any condition fails, the animator is stopped and discarded, so no frames are
        // requested for a view that cannot be seen.
        if (!isAttachedToWindow() || !isShown() || getWindowVisibility() != VISIBLE) {
            if (shimmerAnimator != null) {
                shimmerAnimator.cancel();
            }
            shimmerAnimator = null;
            return;
        }

        // Returning when an animator exists stops the several callbacks from starting duplicates;
        // with system animations disabled the glow stays at its last angle.
        if (shimmerAnimator != null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ValueAnimator.areAnimatorsEnabled())) {
            return;
        }

        // One full turn every 2.8 seconds, linear and endless; each update stores the angle and
        // requests a redraw that onDraw applies.
        shimmerAnimator = ValueAnimator.ofFloat(0f, 360f);
        shimmerAnimator.setDuration(2800L);
        shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shimmerAnimator.setInterpolator(new LinearInterpolator());
        shimmerAnimator.addUpdateListener(animation -> {
            rotationDegrees = (float) animation.getAnimatedValue();
            invalidate();
        });
        shimmerAnimator.start();
    }
}
