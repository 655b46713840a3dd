/*
 * Holds the views of one premium pack card. The constructor only stores the references it gets and
 * does no lookup or inflation, so the caller must pass views from the same inflated layout. The
 * fields are final, so a binding stays tied to one view tree, and another card needs a new
 * instance.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** View binding of premium_pack_item_layout.xml. */
public final class PremiumPackItemLayoutBinding {
    public final FrameLayout root;
    public final CardView lifeTimeSubsBtn;
    public final TextView premiumPackBillingFreq;
    public final TextView premiumPackDuration;
    public final TextView premiumPackPrice;
    public final View selectionOverlay;
    public final TextView subscribedText;

    public PremiumPackItemLayoutBinding(FrameLayout root, CardView lifeTimeSubsBtn,
            TextView premiumPackBillingFreq, TextView premiumPackDuration, TextView premiumPackPrice,
            View selectionOverlay, TextView subscribedText) {
        this.root = root;
        this.lifeTimeSubsBtn = lifeTimeSubsBtn;
        this.premiumPackBillingFreq = premiumPackBillingFreq;
        this.premiumPackDuration = premiumPackDuration;
        this.premiumPackPrice = premiumPackPrice;
        this.selectionOverlay = selectionOverlay;
        this.subscribedText = subscribedText;
    }
}
