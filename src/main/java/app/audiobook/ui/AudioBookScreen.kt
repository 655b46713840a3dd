package app.audiobook.ui

/**
 * The audio book screen as the page-by-page reader (PagedSpeechListener) reports to it.
 */
interface AudioBookScreen {
    fun onPageStarted(pageIndex: Int)

    fun onPageDone(pageIndex: Int)

    fun onAllPagesDone()

    /** The engine is about to speak characters start until end of the current page. */
    fun highlightText(start: Int, end: Int)
}
