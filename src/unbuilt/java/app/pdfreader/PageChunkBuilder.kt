package app.pdfreader

import ah.e_2
import android.graphics.RectF
import com.velvirel.text2speech.models.PdfTextChunk
import com.velvirel.text2speech.models.PdfWordHighlight
import java.util.UUID
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Collects the text of a PDF page into chunks that each become one TTS utterance. Each chunk
 * keeps its trimmed text, the merged rects of the lines it spans and the merged rects of each
 * of its words.
 */
internal class PageChunkBuilder(source: lg.b_2) : e_2() {
    var pageIndex = 0
    val chunks = ArrayList<PdfTextChunk>()

    val currentChunkText = StringBuilder()
    val currentChunkBounds = ArrayList<RectF>()
    val completedWordSegments = ArrayList<WordSegment>()

    init {
        B = true
    }

    /**
     * Ends the current word. A run that is only whitespace or has no rects adds no segment. The
     * buffers are cleared either way, so the next word always starts empty.
     */
    fun flushWordRun(
        wordText: StringBuilder,
        wordBounds: ArrayList<RectF>,
        segments: ArrayList<WordSegment>,
    ) {
        val trimmed = wordText.toString().trim()
        if (trimmed.isNotEmpty() && wordBounds.isNotEmpty()) {
            segments.add(
                WordSegment(
                    text = trimmed,
                    startCharIndex = 0,
                    endCharIndex = 0,
                    boundsOnPdfPage = mergeAdjacentRects(wordBounds.toList()),
                ),
            )
        }
        wordText.setLength(0)
        wordBounds.clear()
    }

    /**
     * Joins rects that lie on the same line and nearly touch horizontally into one rect.
     */
    fun mergeAdjacentRects(rects: List<RectF>): List<RectF> {
        if (rects.isEmpty()) {
            return emptyList()
        }
        // Sorting by top and then left puts rects in reading order. This lets each rect be
        // compared only with the one merged before it.
        val sorted = rects.sortedWith(compareBy<RectF> { it.top }.thenBy { it.left })
        val merged = ArrayList<RectF>()
        // Copies the rect, so merging never changes the caller's rects.
        var current = RectF(sorted.first())
        for (i in 1 until sorted.size) {
            val next = sorted[i]
            // Rects are on the same line when their centre Y values are within 18 units. They are
            // adjacent when the gap is under 24, which includes overlaps (a negative gap). For
            // example, right 100 and next left 120 gives a gap of 20, so they merge.
            val sameLine = abs(next.centerY() - current.centerY()) < 18f
            val adjacent = next.left - current.right < 24f
            if (sameLine && adjacent) {
                current.right = max(current.right, next.right)
                current.top = min(current.top, next.top)
                current.bottom = max(current.bottom, next.bottom)
            } else {
                merged.add(RectF(current))
                current = RectF(next)
            }
        }
        merged.add(RectF(current))
        return merged
    }

    fun flushChunk() {
        val builtText = currentChunkText.toString()
        val trimmedText = builtText.trim()
        // Chunks without visible text, line rects or words are dropped.
        if (!trimmedText.isBlank() && currentChunkBounds.isNotEmpty() && completedWordSegments.isNotEmpty()) {
            // Every chunk gets a random id, so identical text on different pages still has
            // distinct ids.
            val id = UUID.randomUUID().toString()
            val page = pageIndex
            val bounds = mergeAdjacentRects(currentChunkBounds.toList())
            val wordHighlights = completedWordSegments.map { segment ->
                PdfWordHighlight(
                    segment.text,
                    segment.startCharIndex,
                    segment.endCharIndex,
                    mergeAdjacentRects(segment.boundsOnPdfPage),
                )
            }
            chunks.add(PdfTextChunk(id, page, trimmedText, bounds, wordHighlights))
        }
        // The buffers are cleared even when the chunk was dropped, so rejected text never carries
        // into the next chunk.
        currentChunkText.setLength(0)
        currentChunkBounds.clear()
        completedWordSegments.clear()
    }
}
