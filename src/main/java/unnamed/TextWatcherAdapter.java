/*
 * Feeds the e-book search box to EbookCatalogActivity: after each edit the text, with surrounding
 * whitespace trimmed, goes straight to onQueryChanged, with no delay and no duplicate check.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvirel.text2speech.ui.ebook.EbookCatalogActivity;

/** Passes each change of the e-book search box to EbookCatalogActivity.onQueryChanged. */
public final class TextWatcherAdapter implements TextWatcher {
    private final EbookCatalogActivity activity;

    public TextWatcherAdapter(EbookCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing only spaces sends an empty query.
        activity.onQueryChanged(s.toString().trim());
    }
}
