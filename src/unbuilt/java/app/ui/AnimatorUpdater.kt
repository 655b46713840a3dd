/*
 * Drives many kinds of view from animation frames: on each frame, kind chooses the target and what
 * is done with the animated value. The target must be the class that its kind casts to, and the
 * animated value must be a Float for kinds 0 to 4 and the else branch, or an Int for kinds 5 and
 * 6. Otherwise the cast throws on the first frame. Only kind 4 casts with as?, so a value that
 * isn't a Float just skips that frame.
 */
package app.ui

import android.animation.ValueAnimator
import android.widget.TextView
import app.drawable.ProgressDrawable
import app.fade.AlphaHolder
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.mikhaellopez.circularprogressbar.CircularProgressBar

class AnimatorUpdater(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val value = animation.animatedValue as Float
                // The value goes to onSlide only when E is non-null.
                val cb = (target as BottomSheetBehavior<*>).E
                cb?.onSlide(value)
            }
            1 -> (target as ProgressDrawable).invalidateSelf()
            2 -> {
                // The value is scaled from 0..1 to 0..255 and truncated, so 0.5 gives 127 (from
                // 127.5). Both drawables get the same alpha, then the container is redrawn.
                val alpha = ((animation.animatedValue as Float) * 255.0f).toInt()
                val holder = target as AlphaHolder
                holder.first.setAlpha(alpha)
                holder.second.setAlpha(alpha)
                holder.container.invalidate()
            }
            3 -> {
                val value = animation.animatedValue as Float
                val view = target as TextView
                // The same value sets both axes, so the text scales evenly.
                view.scaleX = value
                view.scaleY = value
            }
            4 -> {
                val bar = target as CircularProgressBar
                val value = animation.animatedValue as? Float
                if (value != null) {
                    val percent = value.toFloat()
                    // In indeterminate mode the value goes through the static helper b, and
                    // otherwise it sets the progress directly.
                    if (bar.getIndeterminateMode()) {
                        CircularProgressBar.b(bar, percent)
                    } else {
                        bar.setProgress(percent)
                    }
                    if (bar.getIndeterminateMode()) {
                        // A percent becomes degrees, offset from 270. For example, 25 gives 90, so
                        // the result is 360, or 180 when e(bar.W) is false and the angle is
                        // negated.
                        val base = (percent * 360) / 100
                        val angle = if (CircularProgressBar.e(bar.W)) base else -base
                        val result = 270.0f + angle
                        CircularProgressBar.c(bar, result)
                    }
                }
            }
            // Kinds 5 and 6 need Int values: one sets the scrim alpha and the other scrolls
            // horizontally to the value.
            5 -> (target as CollapsingToolbarLayout).setScrimAlpha(animation.animatedValue as Int)
            6 -> (target as TabLayout).scrollTo(animation.animatedValue as Int, 0)
            else -> (target as TextInputLayout).f1.A(animation.animatedValue as Float)
        }
    }
}
