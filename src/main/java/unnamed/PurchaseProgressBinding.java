/*
 * Groups the layout root, the progress bar and the sub-bindings of the internet-required, cancel
 * and success panels, so screens reach a panel's views through it, as in purchaseCancel.okButton.
 * The constructor only stores what it gets; the caller builds each sub-binding from the same view
 * tree.
 */
package unnamed;

import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of purchase_progress_layout.xml: the three message panels and the progress bar. */
public final class PurchaseProgressBinding {
    public final ConstraintLayout root;
    public final InternetRequiredBinding internetRequired;
    public final PurchaseCancelBinding purchaseCancel;
    public final ProgressBar progressBar;
    public final PurchaseSuccessBinding purchaseSuccess;

    public PurchaseProgressBinding(ConstraintLayout root, InternetRequiredBinding internetRequired,
            PurchaseCancelBinding purchaseCancel, ProgressBar progressBar,
            PurchaseSuccessBinding purchaseSuccess) {
        this.root = root;
        this.internetRequired = internetRequired;
        this.purchaseCancel = purchaseCancel;
        this.progressBar = progressBar;
        this.purchaseSuccess = purchaseSuccess;
    }
}
