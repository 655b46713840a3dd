/*
 * Adapts the platform's clip-change callback to ClipboardCallback, so each clipboard change runs
 * the same enabled-state check that the observer runs on start.
 */
package unnamed;

import android.content.ClipboardManager;

import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

/** Passes clipboard changes on to the paste button's update. */
public final class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
    private final ClipboardCallback callback;

    public ClipboardListener(ClipboardCallback callback, ScanTextActivity activity) {
        this.callback = callback;
    }

    @Override
    public void onPrimaryClipChanged() {
        callback.invoke();
    }
}
