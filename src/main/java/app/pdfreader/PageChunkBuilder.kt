package app.pdfreader

import android.graphics.RectF
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.tom_roush.pdfbox.text.TextPosition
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
internal class PageChunkBuilder(source: PDDocument) : PDFTextStripper() {
    var pageIndex = 0
    val chunks = ArrayList<PdfTextChunk>()

    val currentChunkText = StringBuilder()
    val currentChunkBounds = ArrayList<RectF>()
    val completedWordSegments = ArrayList<WordSegment>()

    init {
        sortByPosition = true
    }

    /**
     * A new page closes the pending chunk, so a chunk never spans two pages.
     */
    override fun startPage(page: PDPage?) {
        super.startPage(page)
        flushChunk()
        pageIndex = currentPageNo - 1
    }

    /**
     * Each run of glyphs goes into the chunk text, a word ending at every blank. Each glyph's rect
     * (page units, y from the top) joins its word and the chunk's lines.
     */
    override fun writeString(text: String?, textPositions: MutableList<TextPosition>?) {
        val wordText = StringBuilder()
        val wordBounds = ArrayList<RectF>()
        for (position in textPositions.orEmpty()) {
            val glyph = position.unicode ?: continue
            if (glyph.isBlank()) {
                flushWordRun(wordText, wordBounds, completedWordSegments)
                appendSpace()
                continue
            }
            val rect = RectF(
                position.xDirAdj,
                position.yDirAdj - position.heightDir,
                position.xDirAdj + position.widthDirAdj,
                position.yDirAdj,
            )
            wordText.append(glyph)
            wordBounds.add(rect)
            currentChunkBounds.add(rect)
            currentChunkText.append(glyph)
        }
        flushWordRun(wordText, wordBounds, completedWordSegments)
        appendSpace()
        // One utterance stays under the engine's input limit.
        if (currentChunkText.length >= MAX_CHUNK_LENGTH) {
            flushChunk()
        }
    }

    /**
     * A paragraph is one chunk.
     */
    override fun writeParagraphEnd() {
        super.writeParagraphEnd()
        flushChunk()
    }

    /**
     * One space between words; none at the start, so the word offsets survive the trim.
     */
    fun appendSpace() {
        if (currentChunkText.isNotEmpty() && currentChunkText.last() != ' ') {
            currentChunkText.append(' ')
        }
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
                    // The word is the end of the chunk text so far.
                    startCharIndex = currentChunkText.length - trimmed.length,
                    endCharIndex = currentChunkText.length,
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
                current.left = min(current.left, next.left)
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

    companion object {
        const val MAX_CHUNK_LENGTH = 3800
    }
}
