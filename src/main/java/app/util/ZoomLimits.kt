package app.util

/**
 * Zoom bounds of the PDF reader's pages: 1x (fit to width) up to 4x.
 */
object ZoomLimits {
    const val MIN_ZOOM = 1f
    const val MAX_ZOOM = 4f

    fun clamp(zoom: Float): Float = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
}
