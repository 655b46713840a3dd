/*
 * Draws highlight boxes over a rendered page and recolours the page pixels under each box.
 * Highlight rectangles are given in page units and scaled to the view through pageWidth and
 * pageHeight. Each one gets a padded rounded background in highlightPaint's colour. When
 * sourceBitmap is set, the matching bitmap region is then copied, remapped by brightness and drawn
 * back over the unpadded rectangle. The properties are plain fields, so assigning them does not
 * trigger a redraw.
 */
package com.velvirel.text2speech.ui.pdfReader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt

class PageHighlightOverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF1E5EFF.toInt()
        style = Paint.Style.FILL
    }
    /**
     * Margin in view pixels added around each highlight for the background only; the recoloured
     * pixels still fill the exact rectangle.
     */
    private val padding = 10f

    var sourceBitmap: Bitmap? = null

    var highlights: List<RectF> = emptyList()
    var pageWidth: Float = 1f
    var pageHeight: Float = 1f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (highlights.isEmpty() || width == 0 || height == 0) return

        // Converts page units to view pixels: a 600-unit-wide page in a 1200-pixel view gives
        // scaleX 2, so a left edge at 100 lands at 200.
        val scaleX = width / pageWidth
        val scaleY = height / pageHeight
        val bitmap = sourceBitmap

        for (rect in highlights) {
            val viewRect = RectF(
                rect.left * scaleX,
                rect.top * scaleY,
                rect.right * scaleX,
                rect.bottom * scaleY
            )

            // 1. Calculate the expanded area for drawing
            val paddedLeft = (viewRect.left - padding).coerceAtLeast(0f)
            val paddedTop = (viewRect.top - padding).coerceAtLeast(0f)
            // Clamped to the view bounds so the rounded background stays inside the edges.
            val paddedRight = (viewRect.right + padding).coerceAtMost(width.toFloat())
            val paddedBottom = (viewRect.bottom + padding).coerceAtMost(height.toFloat())
            val paddedRect = RectF(paddedLeft, paddedTop, paddedRight, paddedBottom)

            // 2. Draw the highlight background
            canvas.drawRoundRect(paddedRect, 8f, 8f, highlightPaint)

            // 3. Convert text color only in the visible highlight spot
            if (bitmap != null) {
                val bitmapScaleX = bitmap.width / pageWidth
                val bitmapScaleY = bitmap.height / pageHeight

                val startX = (rect.left * bitmapScaleX)
                    .roundToInt()
                    .coerceIn(0, bitmap.width - 1)

                val startY = (rect.top * bitmapScaleY)
                    .roundToInt()
                    .coerceIn(0, bitmap.height - 1)

                val endX = (rect.right * bitmapScaleX)
                    .roundToInt()
                    .coerceIn(startX + 1, bitmap.width)

                val endY = (rect.bottom * bitmapScaleY)
                    .roundToInt()
                    .coerceIn(startY + 1, bitmap.height)

                val regionWidth = endX - startX
                val regionHeight = endY - startY

                if (regionWidth > 0 && regionHeight > 0) {
                    val pixels = IntArray(regionWidth * regionHeight)

                    bitmap.getPixels(
                        pixels,
                        0,
                        regionWidth,
                        startX,
                        startY,
                        regionWidth,
                        regionHeight
                    )

                    for (i in pixels.indices) {
                        val pixel = pixels[i]
                        val alpha = Color.alpha(pixel)

                        // Weighted brightness of the source pixel in the 0 to 1 range, using the
                        // 299/587/114 luma weights.
                        val brightness =
                            ((Color.red(pixel) * 299) +
                                    (Color.green(pixel) * 587) +
                                    (Color.blue(pixel) * 114)) / 1000f / 255f

                        // Alpha is kept. Each colour channel is remapped so dark text turns light
                        // and a light background takes the matching channel of highlightPaint's
                        // colour.
                        pixels[i] = Color.argb(
                            alpha,
                            blendChannel(brightness, 0x1E),
                            blendChannel(brightness, 0x5E),
                            blendChannel(brightness, 0xFF)
                        )
                    }

                    val overlayBitmap = Bitmap.createBitmap(
                        regionWidth,
                        regionHeight,
                        Bitmap.Config.ARGB_8888
                    )

                    overlayBitmap.setPixels(
                        pixels,
                        0,
                        regionWidth,
                        0,
                        0,
                        regionWidth,
                        regionHeight
                    )

                    // A null source rect draws the whole region, scaled into viewRect so it lines
                    // up with the page under the highlight.
                    canvas.drawBitmap(overlayBitmap, null, viewRect, null)

                    // Freed right after drawing, because a new bitmap is created for every
                    // highlight on every draw.
                    overlayBitmap.recycle()
                }
            }
        }
    }

    companion object {
        private fun blendChannel(brightness: Float, target: Int): Int {
            // Linear blend from 255 at brightness 0 to target at brightness 1; brightness 0.5 with
            // target 0x1E (30) gives 255 - 112.5 = 142.5, rounded to 143.
            val value = 255 + (target - 255) * brightness
            return value.roundToInt().coerceIn(0, 255)
        }
    }
}
