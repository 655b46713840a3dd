package app.pdfreader;

/**
 * Sends the text to the controller. Variant 0 (utterance started) goes to onReady and every
 * other variant (utterance done) goes to onProgress. The callback field is read when run executes.
 */
public final class ReaderStringRunnable implements Runnable {
    public final int variant;
    public final TtsController controller;
    public final String text;

    public ReaderStringRunnable(TtsController controller, String text, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                this.controller.getOnReady().invoke(this.text);
                return;
            default:
                this.controller.getOnProgress().invoke(this.text);
                return;
        }
    }
}
