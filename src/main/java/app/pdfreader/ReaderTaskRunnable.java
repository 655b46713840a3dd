package app.pdfreader;

import app.reader.listeners.TtsController;

/**
 * Forwards the text, start and end to the owner's PdfWordHighlighter. Variant 0 needs this
 * package's TtsController owner, and any other variant the website reader's TtsController, or the
 * cast throws. The
 * highlighter field is read when run executes, not at construction.
 */
public final class ReaderTaskRunnable implements Runnable {
    public final int variant;
    public final Object owner;
    public final String text;
    public final int start;
    public final int end;

    public ReaderTaskRunnable(Object owner, String text, int start, int end, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                PdfWordHighlighter pdfWordHighlighter = ((app.pdfreader.TtsController) this.owner).getHighlighter();
                Integer startValue = Integer.valueOf(this.start);
                Integer endValue = Integer.valueOf(this.end);
                pdfWordHighlighter.invoke(this.text, startValue, endValue);
                return;
            default:
                PdfWordHighlighter pdfWordHighlighter2 = ((TtsController) this.owner).getProgressListener();
                Integer startValue2 = Integer.valueOf(this.start);
                Integer endValue2 = Integer.valueOf(this.end);
                pdfWordHighlighter2.invoke(this.text, startValue2, endValue2);
                return;
        }
    }
}
