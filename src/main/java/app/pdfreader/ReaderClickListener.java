/*
 * Click listener whose fixed variant decides which reader activity's static DEFAULT_INDEX it
 * reads: variant 0 reads the PDF reader's, and any other value reads the website reader's.
 */
package app.pdfreader;

import android.view.View;

import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity;
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity;

public final class ReaderClickListener implements View.OnClickListener {
    /**
     * Only 0 is told apart; every other value takes the default branch.
     */
    public final int variant;

    public ReaderClickListener(int variant) {
        this.variant = variant;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only reads the activity's static value; the click has no further effect.
        switch (this.variant) {
            case 0:
                int pdfIndex = PDFReaderActivity.DEFAULT_INDEX;
                return;
            default:
                int websiteIndex = WebsiteReaderActivity.DEFAULT_INDEX;
                return;
        }
    }
}
