/*
 * Splits text into lines lazily: hasNext scans from nextStart to the next \n, \r or \r\n and
 * caches the line end and separator width, and next returns that substring and moves past the
 * separator. state stops repeated hasNext calls from rescanning, and a negative separatorLength
 * records that the final line has been returned.
 */
package app.text

import java.util.NoSuchElementException

class LineIterator(private val text: CharSequence) : Iterator<String> {
    private var nextStart = 0
    private var separatorLength = 0
    private var lineEnd = 0
    private var state = 0 // 0 = next line not located yet, 1 = line ready, 2 = done

    override fun hasNext(): Boolean {
        when (state) {
            1 -> return true
            2 -> return false
        }
        // Negative only after the unterminated last line, so "a\n" yields "a" then "", and empty
        // text yields one "" line.
        if (separatorLength < 0) {
            state = 2
            return false
        }

        var separatorType = 2
        var cursor = nextStart
        while (cursor < text.length) {
            val c = text[cursor]
            if (c == '\n' || c == '\r') {
                if (c == '\r' && cursor + 1 < text.length && text[cursor + 1] == '\n') {
                    separatorType = 2
                } else {
                    separatorType = 1
                }
                break
            }
            cursor++
        }
        // Last line: no separator follows, so iteration stops after it
        if (cursor == text.length) {
            separatorType = -1
        }

        state = 1
        separatorLength = separatorType
        lineEnd = cursor
        return true
    }

    override fun next(): String {
        if (!hasNext()) throw NoSuchElementException()
        state = 0
        val start = nextStart
        val end = lineEnd
        nextStart = end + separatorLength
        return text.substring(start, end)
    }
}
