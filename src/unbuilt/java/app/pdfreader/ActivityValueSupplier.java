/*
 * Zero-argument value source whose variant picks which PDF reader activity method each invoke
 * calls. Variant 0 calls provideFactory, 1 calls provideStore and any other value calls
 * provideExtras. The supplier stores no result, so every call goes back to the activity.
 */
package app.pdfreader;

import app.function.ValueSource;

import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity;

public final class ActivityValueSupplier implements ValueSource {
    public final int variant;
    public final PDFReaderActivity activity;

    public ActivityValueSupplier(PDFReaderActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override // app.function.ValueSource
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return this.activity.provideFactory();
            case 1:
                return this.activity.provideStore();
            default:
                return this.activity.provideExtras();
        }
    }
}
