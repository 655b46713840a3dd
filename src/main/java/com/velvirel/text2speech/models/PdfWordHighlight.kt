/*
 * Links one word's text and its start and end character indexes to its rectangles on the PDF page.
 */
package com.velvirel.text2speech.models

import android.graphics.RectF

data class PdfWordHighlight(
    val text: String,
    val startCharIndex: Int,
    val endCharIndex: Int,
    val boundsOnPdfPage: List<RectF>
)
