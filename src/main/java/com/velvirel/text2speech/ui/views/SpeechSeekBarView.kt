/*
 * Draws a track whose filled part and round thumb end at positionMs/durationMs of its width, and
 * turns touches into positions in milliseconds. onTouchEvent maps each touch x through positionAt,
 * stores the result with setPosition and reports the stored value. The listener gets onSeekStart
 * and onSeekMove on down, onSeekMove on each move, and onSeekEnd on up or cancel.
 */
package com.velvirel.text2speech.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Seek bar of the speech player in milliseconds: a track, the played part and a thumb that can be dragged. */
class SpeechSeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** Told when the user starts dragging, moves the thumb, and lets go. */
    interface Listener {
        fun onSeekStart()
        fun onSeekMove(positionMs: Long)
        fun onSeekEnd(positionMs: Long)
    }

    private var durationMs = 0L
    private var positionMs = 0L
    private var listener: Listener? = null
    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#CFD8DC"); strokeWidth = 4 * density; strokeCap = Paint.Cap.ROUND }
    private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1565C0"); strokeWidth = 4 * density; strokeCap = Paint.Cap.ROUND }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1565C0") }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * A negative duration becomes 0, which also makes touches ignored. positionMs is not
     * re-clamped here; it is clamped to the new duration only on the next setPosition.
     */
    fun setDuration(durationMs: Long) {
        this.durationMs = durationMs.coerceAtLeast(0L)
        invalidate()
    }

    /**
     * Clamps into 0..durationMs: with a 60000 ms duration, 75000 becomes 60000 and -10 becomes 0.
     */
    fun setPosition(positionMs: Long) {
        this.positionMs = positionMs.coerceIn(0L, durationMs.coerceAtLeast(0L))
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize((24 * density).toInt(), heightMeasureSpec))
    }

    /**
     * The 8 dp inset on each side is larger than the 7 dp thumb radius, so the thumb fits at
     * either end.
     */
    private val left get() = paddingLeft + 8 * density
    private val right get() = width - paddingRight - 8 * density

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        // Example: width 432 px, density 2 and no padding give left 16 and right 416, so 30000 of
        // 120000 ms puts x at 16 + 400 × 0.25 = 116.
        val x = if (durationMs > 0) left + (right - left) * positionMs / durationMs else left
        canvas.drawLine(left, y, right, y, trackPaint)
        canvas.drawLine(left, y, x, y, playedPaint)
        canvas.drawCircle(x, y, 7 * density, thumbPaint)
    }

    /**
     * This is the inverse of onDraw's mapping, clamped to the track: with the numbers above, x 216
     * gives 60000. Before layout, when the track has no width, it gives 0.
     */
    private fun positionAt(x: Float): Long =
        if (durationMs <= 0 || right <= left) 0L else (((x - left) / (right - left)).coerceIn(0f, 1f) * durationMs).toLong()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || durationMs <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps parent views from taking over the gesture while the thumb is dragged.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onSeekStart()
                setPosition(positionAt(event.x))
                listener?.onSeekMove(positionMs)
            }
            MotionEvent.ACTION_MOVE -> {
                setPosition(positionAt(event.x))
                listener?.onSeekMove(positionMs)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setPosition(positionAt(event.x))
                listener?.onSeekEnd(positionMs)
            }
        }
        return true
    }
}
