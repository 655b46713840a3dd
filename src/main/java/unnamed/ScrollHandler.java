package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirel.text2speech.ui.readEmail.ReadEmailActivity;

/** Loads the next page when the e-mail list is scrolled within five rows of its end. */
public final class ScrollHandler extends RecyclerView.OnScrollListener {
    private final ReadEmailActivity activity;

    public ScrollHandler(ReadEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (dy > 0 && layoutManager != null
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 5) {
            activity.loadEmails(false);
        }
    }
}
