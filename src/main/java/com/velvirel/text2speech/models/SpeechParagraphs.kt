package com.velvirel.text2speech.models

object SpeechParagraphs {
    private const val MAX_LENGTH = 320

    /** One spoken paragraph: its text and where it starts in the full source. */
    data class Paragraph(val text: String, val start: Int)

    /**
     * Splits [text] into paragraphs (one per line), then keeps
     * each under [MAX_LENGTH], preferring sentence boundaries. Never splits
     * inside an effect token.
     */
    fun split(text: String): List<Paragraph> {
        val paragraphs = mutableListOf<Paragraph>()
        var offset = 0
        for (line in text.split('\n')) {
            val lead = line.length - line.trimStart().length  // leading whitespace dropped by trim
            val trimmed = line.trim()
            if (trimmed.isNotEmpty()) addWrapped(paragraphs, trimmed, offset + lead)
            // The 1 counts the newline that split removed, so start stays an offset into the
            // original text.
            offset += line.length + 1
        }
        if (paragraphs.isEmpty() && text.isNotBlank()) {
            paragraphs.add(Paragraph(text.trim(), 0))
        }
        return paragraphs
    }

    private fun addWrapped(result: MutableList<Paragraph>, line: String, startAt: Int) {
        var start = startAt
        var remaining = line
        while (remaining.length > MAX_LENGTH) {
            val head = remaining.take(MAX_LENGTH)
            // range.last is the whitespace after the punctuation, so adding 1 keeps that
            // whitespace in this chunk.
            val sentenceEnd = "[.!?]\\s".toRegex().findAll(head).lastOrNull()?.range?.last
            // Use a sentence end past the first third of the chunk, else the last space.
            var cut = if (sentenceEnd != null && sentenceEnd > MAX_LENGTH / 3) sentenceEnd + 1
            else {
                val space = head.lastIndexOf(' ')
                if (space > 0) space + 1 else MAX_LENGTH
            }
            // Never cut inside an effect token.
            EffectTokens.findTokens(remaining.take(cut + 24))
                .firstOrNull { cut > it.start && cut < it.end }
                ?.let { token -> cut = if (token.start > 0) token.start else token.end }

            // A token spanning the cut moves it to the token's start, or to its end when the token
            // opens the chunk.
            result.add(Paragraph(remaining.take(cut).trim(), start))
            val rest = remaining.drop(cut)
            // Adding the skipped whitespace keeps the next start matching the source.
            start += cut + (rest.length - rest.trimStart().length)
            remaining = rest.trimStart()
        }
        if (remaining.isNotEmpty()) result.add(Paragraph(remaining, start))
    }

    /** Index of the paragraph containing [playbackFraction] of the source. */
    fun indexAt(paragraphs: List<Paragraph>, sourceLength: Int, playbackFraction: Float): Int {
        if (paragraphs.isEmpty()) return -1
        // For example, 0.5 of 1000 is offset 500; offsets before the first start give 0.
        val target = (playbackFraction.coerceIn(0f, 1f) * sourceLength).toInt()
        return paragraphs.indexOfLast { it.start <= target }.coerceAtLeast(0)
    }
}
