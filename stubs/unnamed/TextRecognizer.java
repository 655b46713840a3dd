package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for on-device text recognition (OCR) of the scan screen. No recognizer that runs on this
 * host is served, so no text is found in any image: the screen then says so and offers typing.
 */
public final class TextRecognizer {
    private TextRecognizer() {
    }

    /** The text blocks found in the image, their edges as fractions of the image. */
    public static List<ScanSegment> recognize(Context context, Bitmap image) {
        return Collections.emptyList();
    }
}
