package app.pdfreader;

import app.speech.SpeechSession;

/**
 * Forwards the text, start and end to the owner's PdfWordHighlighter. Variant 0 needs a
 * TtsController owner, and any other variant needs a SpeechSession, or the cast throws. The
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
                PdfWordHighlighter pdfWordHighlighter = ((TtsController) this.owner).highlighter;
                Integer startValue = Integer.valueOf(this.start);
                Integer endValue = Integer.valueOf(this.end);
                pdfWordHighlighter.highlight(this.text, startValue, endValue);
                return;
            default:
                PdfWordHighlighter pdfWordHighlighter2 = ((SpeechSession) this.owner).highlighter;
                Integer startValue2 = Integer.valueOf(this.start);
                Integer endValue2 = Integer.valueOf(this.end);
                pdfWordHighlighter2.highlight(this.text, startValue2, endValue2);
                return;
        }
    }
}
