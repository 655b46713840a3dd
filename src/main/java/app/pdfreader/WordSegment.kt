package app.pdfreader

import android.graphics.RectF

/**
 * A trimmed piece of text with its character range and the rects it occupies on the PDF page.
 */
internal data class WordSegment(
    val text: String,
    val startCharIndex: Int,
    val endCharIndex: Int,
    val boundsOnPdfPage: List<RectF>,
)
