/*
 * When the spinner popup is dismissed, removes the given global layout listener from the observer
 * of the popup's list view, so the listener stops receiving layout passes once the popup is gone.
 */
package app.shared;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import menu.GlobalLayoutListener;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SpinnerPopup popup;
    public final GlobalLayoutListener layoutListener;

    public PopupDismissListener(SpinnerPopup spinnerPopup, GlobalLayoutListener listener) {
        this.popup = spinnerPopup;
        this.layoutListener = listener;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        SpinnerPopup spinnerPopup = this.popup;
        ViewTreeObserver viewTreeObserver = spinnerPopup.listView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
}
