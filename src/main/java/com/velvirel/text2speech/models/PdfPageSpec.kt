/*
 * Carries one PDF page's index together with its width and height.
 */
package com.velvirel.text2speech.models

data class PdfPageSpec(
    val index: Int,
    val width: Int,
    val height: Int
)
