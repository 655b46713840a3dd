/*
 * Renders text whose fill carries a light band that sweeps left to right across it, repeating
 * endlessly. onSizeChanged derives three colors from the current text color and the primary color,
 * installs a gradient on the text paint and resets the animator; updateAnimation then translates
 * that gradient only while the view is attached, shown, in a visible window and has a width.
 */
package com.velvirel.text2speech.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvirel.text2speech.R;

import androidx.core.graphics.ColorUtils;

public final class ShimmerHintView extends AppCompatTextView {

    public final Matrix shaderMatrix = new Matrix();
    public LinearGradient textShader;
    public ValueAnimator shimmerAnimator;

    public ShimmerHintView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        setClickable(false);
        setFocusable(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0) {
            return;
        }

        // Colors are read once per size change: the mid color lies 72% of the way from the text
        // color to the primary color, and the light color lies 55% of the way from the mid color
        // to white.
        int baseColor = getCurrentTextColor();
        int midColor = ColorUtils.blendARGB(baseColor, getContext().getColor(R.color.colorPrimary), 0.72f);
        int lightColor = ColorUtils.blendARGB(midColor, Color.WHITE, 0.55f);
        // The gradient starts one view width to the left and is translated across the text
        textShader = new LinearGradient(
                -w,
                0f,
                0f,
                0f,
                new int[]{baseColor, baseColor, midColor, lightColor, midColor, baseColor, baseColor},
                new float[]{0f, 0.25f, 0.42f, 0.5f, 0.58f, 0.75f, 1f},
                Shader.TileMode.CLAMP);
        // Because CLAMP extends the end colors, text to the right of the gradient keeps baseColor
        // until the band is shifted onto it.
        getPaint().setShader(textShader);
        // Drop the running animator so it is rebuilt with the range for the new width.
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
        }
        shimmerAnimator = null;
        updateAnimation();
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
        // The width check matters because the animation range comes from getWidth(); a zero width
        // would give a range that moves nothing.
        if (!isAttachedToWindow() || !isShown() || getWindowVisibility() != VISIBLE || getWidth() <= 0) {
            if (shimmerAnimator != null) {
                shimmerAnimator.cancel();
            }
            shimmerAnimator = null;
            return;
        }

        if (shimmerAnimator != null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ValueAnimator.areAnimatorsEnabled())
                || getWidth() <= 0) {
            return;
        }

        // Translating by 0 to 2w moves the band's peak from -w/2 to 3w/2; with w = 300 the peak
        // reaches the left edge at progress 150 and leaves the right edge at 450, so it crosses
        // the text in the middle half of each 2.4 second cycle.
        shimmerAnimator = ValueAnimator.ofFloat(0f, getWidth() * 2f);
        shimmerAnimator.setDuration(2400L);
        shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shimmerAnimator.setInterpolator(new LinearInterpolator());
        shimmerAnimator.addUpdateListener(animation -> {
            if (textShader == null) {
                return;
            }
            float progress = (float) animation.getAnimatedValue();
            shaderMatrix.setTranslate(progress, 0f);
            textShader.setLocalMatrix(shaderMatrix);
            invalidate();
        });
        shimmerAnimator.start();
    }
}
