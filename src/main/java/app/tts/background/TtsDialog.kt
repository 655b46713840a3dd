package app.tts.background

/**
 * Confirm action of a home-screen dialog. Kind 2 (PDF warning, Proceed) picks a PDF; the reader
 * opens from the pick result.
 */
class TtsDialog(val fragment: TtsScreenFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 2) {
            fragment.prepareForNavigation()
            fragment.contentLauncher.launch("application/pdf")
        }
    }
}
