/*
 * Ties the clipboard listener to the lifecycle. onStart registers the listener and refreshes the
 * paste button once, and onStop unregisters it, so changes are followed only between start and
 * stop.
 */
package unnamed;

import android.content.ClipboardManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

/** Watches the clipboard while the scan screen is started, and updates the paste button on start. */
public final class ClipboardObserver implements DefaultLifecycleObserver {
    private final ClipboardManager clipboard;
    private final ClipboardListener listener;
    private final ClipboardCallback callback;

    public ClipboardObserver(ClipboardManager clipboard, ClipboardListener listener, ClipboardCallback callback,
                             ScanTextActivity activity) {
        this.clipboard = clipboard;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        clipboard.addPrimaryClipChangedListener(listener);
        // Changes made while the screen was stopped fired no callback, so the button state is
        // recomputed on every start.
        callback.invoke();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        clipboard.removePrimaryClipChangedListener(listener);
    }
}
