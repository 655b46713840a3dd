/*
 * Holds each view of the e-book catalog screen in a public final field, set once by the
 * constructor. Nothing is looked up or checked here, so a null argument stays null. The screen
 * reaches the toolbar, the search box and its clear button, the topic chips, the grid, a shimmer
 * skeleton, a state panel and the ad card through these fields.
 */
package unnamed;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import app.banner.BannerAdBinding;

/** View binding of activity_ebook_catalog (EbookCatalogActivity binds it by hand). */
public final class ActivityEbookCatalogBinding {
    public final LinearLayout rootView;
    public final MaterialCardView adContainerCardView;
    /**
     * This is a nested binding, not a view, and the banner's own views are reached through it.
     */
    public final BannerAdBinding bannerAdContainer;
    public final RecyclerView ebookGrid;
    public final EditText ebookSearch;
    public final ImageButton ebookSearchClear;
    public final ShimmerFrameLayout ebookSkeleton;
    public final LinearLayout ebookSkeletonRows;
    public final LinearLayout ebookState;
    public final ImageView ebookStateIcon;
    public final TextView ebookStateMessage;
    public final MaterialButton ebookStateRetry;
    public final TextView ebookStateTitle;
    public final MaterialToolbar ebookToolbar;
    public final ChipGroup ebookTopics;

    /**
     * Arguments are positional, and several share a type, such as the three LinearLayouts and the
     * two TextViews. Swapped arguments still compile but bind the wrong view.
     */
    public ActivityEbookCatalogBinding(LinearLayout rootView, MaterialCardView adContainerCardView, BannerAdBinding bannerAdContainer,
                                       RecyclerView ebookGrid, EditText ebookSearch, ImageButton ebookSearchClear,
                                       ShimmerFrameLayout ebookSkeleton, LinearLayout ebookSkeletonRows, LinearLayout ebookState,
                                       ImageView ebookStateIcon, TextView ebookStateMessage, MaterialButton ebookStateRetry,
                                       TextView ebookStateTitle, MaterialToolbar ebookToolbar, ChipGroup ebookTopics) {
        this.rootView = rootView;
        this.adContainerCardView = adContainerCardView;
        this.bannerAdContainer = bannerAdContainer;
        this.ebookGrid = ebookGrid;
        this.ebookSearch = ebookSearch;
        this.ebookSearchClear = ebookSearchClear;
        this.ebookSkeleton = ebookSkeleton;
        this.ebookSkeletonRows = ebookSkeletonRows;
        this.ebookState = ebookState;
        this.ebookStateIcon = ebookStateIcon;
        this.ebookStateMessage = ebookStateMessage;
        this.ebookStateRetry = ebookStateRetry;
        this.ebookStateTitle = ebookStateTitle;
        this.ebookToolbar = ebookToolbar;
        this.ebookTopics = ebookTopics;
    }

    /**
     * Returns the same layout as rootView.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
