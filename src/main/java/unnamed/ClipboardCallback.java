/*
 * Sets the paste button's enabled state from the clipboard service. ClipboardListener invokes this
 * on each clip change, and ClipboardObserver invokes it when the screen starts.
 */
package unnamed;

import android.content.ClipboardManager;

import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Enables the scan screen's paste button only while the clipboard holds something. */
public final class ClipboardCallback implements Function0<Unit> {
    private final ActivityScanTextBinding binding;
    private final ScanTextActivity activity;

    public ClipboardCallback(ActivityScanTextBinding binding, ScanTextActivity activity, int kind) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        // A missing clipboard service and an empty clipboard both leave the button disabled.
        binding.scanPasteButton.setEnabled(clipboard != null && clipboard.hasPrimaryClip());
        return Unit.INSTANCE;
    }
}
