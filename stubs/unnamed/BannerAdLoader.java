package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * STAND-IN for the banner ad loader of the newer screens. No ad network can be reached here, so
 * load() fills the container with nothing: the screen keeps its empty ad card.
 */
public final class BannerAdLoader {
    public final Activity activity;
    /** The placement settings a screen sets before load(). */
    public Object adConfig;

    public BannerAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(ViewGroup container) {
        container.removeAllViews();
    }
}
