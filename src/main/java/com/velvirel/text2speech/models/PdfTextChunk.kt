/*
 * Ties one identified run of text on a PDF page to its rectangles and word highlights.
 */
package com.velvirel.text2speech.models

import android.graphics.RectF

data class PdfTextChunk(
    val id: String,
    val pageIndex: Int,
    val text: String,
    val boundsOnPdfPage: List<RectF>,
    val wordHighlights: List<PdfWordHighlight>
)
