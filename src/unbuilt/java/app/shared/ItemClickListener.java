/*
 * Handles a list item click for one of three targets chosen by kind: 0 is a SpinnerPopup, 1 is a
 * SearchView, and any other value is a DropdownTextView. target must have the type that matches
 * kind, or the cast throws.
 */
package app.shared;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import textfield.DropdownTextView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int which = this.kind;
        Object obj = this.target;
        switch (which) {
            case 0: {
                SpinnerPopup spinnerPopup = (SpinnerPopup) obj;
                AdapterView listView = spinnerPopup.listView;
                // The spinner's own list is selected first, and its click listener runs only if
                // one is set, with the adapter's id for that row. The popup is dismissed either
                // way.
                listView.setSelection(i);
                if (listView.getOnItemClickListener() != null) {
                    listView.performItemClick(view, i, spinnerPopup.adapter.getItemId(i));
                }
                spinnerPopup.dismiss();
                return;
            }
            case 1:
                ((SearchView) obj).n(i);
                return;
            default: {
                DropdownTextView textView = (DropdownTextView) obj;
                ListPopup listPopup = textView.popup;
                // For i of 0 or more, the text comes from the adapter item at i. For a negative i,
                // it comes from the popup list's current selection while the popup is showing, and
                // is null otherwise.
                textView.setText(DropdownTextView.convertSelection(textView, i < 0 ? !listPopup.popupWindow.isShowing() ? null : listPopup.listView.getSelectedItem() : textView.getAdapter().getItem(i)), false);
                AdapterView.OnItemClickListener onItemClickListener = textView.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // Missing click details are rebuilt from the popup's selected row. With the
                    // popup hidden, the listener gets a null view, -1 and Long.MIN_VALUE, which is
                    // AdapterView.INVALID_ROW_ID.
                    if (view == null || i < 0) {
                        if (!listPopup.popupWindow.isShowing()) {
                            view = null;
                        } else {
                            view = listPopup.listView.getSelectedView();
                        }
                        i = !listPopup.popupWindow.isShowing() ? -1 : listPopup.listView.getSelectedItemPosition();
                        if (!listPopup.popupWindow.isShowing()) {
                            j = Long.MIN_VALUE;
                        } else {
                            j = listPopup.listView.getSelectedItemId();
                        }
                    }
                    // The listener receives the popup's list as the parent, not the adapterView
                    // that was clicked.
                    onItemClickListener.onItemClick(listPopup.listView, view, i, j);
                }
                listPopup.dismiss();
                return;
            }
        }
    }
}
