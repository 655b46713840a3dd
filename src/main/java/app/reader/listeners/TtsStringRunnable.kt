package app.reader.listeners

/**
 * Website twin of app.pdfreader.ReaderStringRunnable: posts an utterance id to the controller.
 * Variant 0 (utterance started) goes to listener, any other variant (utterance done) to
 * errorListener.
 */
class TtsStringRunnable(val controller: TtsController, val text: String, val variant: Int) : Runnable {
    override fun run() {
        when (variant) {
            0 -> controller.listener.invoke(text)
            else -> controller.errorListener.invoke(text)
        }
    }
}
