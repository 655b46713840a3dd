/*
 * Splits each spoken part's text into word and tag tokens, weights each token by its length and
 * trailing punctuation, and spreads the part's audio window across the tokens in proportion to
 * their running weight. The timed words are then grouped into one segment per paragraph, with
 * character offsets made relative to that paragraph. segmentAt and wordAt look up indices in the
 * result by playback time.
 */
package com.velvirel.text2speech.models

import java.util.Locale

/** Word/segment timeline: proportional-by-weight timing over each part's audio window. */
object SpeechTimeline {
    data class Word(val start: Int, val end: Int, val startMs: Long, val endMs: Long)

    data class Segment(val text: String, val startMs: Long, val endMs: Long, val words: List<Word>)

    /** One spoken chunk: its [text] and its audio window. */
    data class Part(val text: String, val startMs: Long, val endMs: Long)

    private val tokenPattern = "<[^<>]{1,24}>|\\S+".toRegex()

    /**
     * Example: "Hello," scores 5 letters plus 3 for the comma, giving 8; "world." scores 5 plus 7,
     * giving 12.
     */
    private fun weight(s: String, start: Int, end: Int): Double {
        val tok = s.substring(start, end)
        if (tok.startsWith("<") && tok.endsWith(">")) {
            return when (tok.drop(1).dropLast(1).trim().lowercase(Locale.ROOT)) {
                "short pause" -> 12.0
                "long pause" -> 28.0
                else -> 14.0
            }
        }
        val letters = tok.trimEnd(',', ';', ':', '.', '!', '?', '…', '—', '-', '"', '\'', ')', '”').length.coerceAtLeast(1)
        var trailing = when (tok.last()) {
            '.', '!', '?', '…' -> 7.0
            ',', ';', ':', '—' -> 3.0
            else -> 0.0
        }
        if (end < s.length && s[end] == '\n') trailing += 5.0 // extra pause at a line break
        return maxOf(letters, 2).toDouble() + trailing
    }

    private fun buildPart(part: Part): List<Segment> {
        val tokens = tokenPattern.findAll(part.text).map { it.range.first to it.range.last + 1 }.toList()
        // A part with no tokens or a non-positive window contributes no segments.
        if (tokens.isEmpty() || part.endMs <= part.startMs) return emptyList()
        val weights = tokens.map { weight(part.text, it.first, it.second) }
        val total = weights.sum()
        val duration = (part.endMs - part.startMs).toDouble()
        var cursor = 0.0
        // Bounds come from the running weight sum, so weights 8 and 12 over 0–1000 ms give 0–400
        // and 400–1000, with no gaps between consecutive words.
        val words = tokens.mapIndexed { index, range ->
            val startMs = part.startMs + (cursor / total * duration).toLong()
            cursor += weights[index]
            Word(range.first, range.second, startMs, part.startMs + (cursor / total * duration).toLong())
        }
        val paragraphs = SpeechParagraphs.split(part.text)
        return paragraphs.mapIndexedNotNull { index, paragraph ->
            val paragraphStart = paragraph.start
            val paragraphEnd = paragraph.start + paragraph.text.length
            // Only words lying entirely inside a paragraph are kept, and paragraphs with none are
            // dropped.
            val paragraphWords = words.filter { it.start >= paragraphStart && it.end <= paragraphEnd }
            if (paragraphWords.isEmpty()) return@mapIndexedNotNull null

            // When the first or last paragraph yields a segment, its start or end is taken from
            // the part's window rather than from its words.
            Segment(
                paragraph.text,
                if (index == 0) part.startMs else paragraphWords.first().startMs,
                if (index == paragraphs.lastIndex) part.endMs else paragraphWords.last().endMs,
                paragraphWords.map { w -> w.copy(start = w.start - paragraphStart, end = w.end - paragraphStart) },
            )
        }
    }

    fun build(parts: List<Part>): List<Segment> = buildList { parts.forEach { addAll(buildPart(it)) } }

    /**
     * Times before the first segment's start map to index 0, and an empty list gives -1.
     */
    fun segmentAt(segments: List<Segment>, ms: Long): Int =
        if (segments.isEmpty()) -1 else segments.indexOfLast { it.startMs <= ms }.coerceAtLeast(0)

    /**
     * Returns -1 when ms precedes the first word.
     */
    fun wordAt(segment: Segment, ms: Long): Int = segment.words.indexOfLast { it.startMs <= ms }
}
