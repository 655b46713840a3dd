/*
 * Holds the success panel's message, its OK button and the panel root, all given to the
 * constructor; it looks up no views itself.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Binding of the purchaseSuccessView panel of purchase_progress_layout.xml. */
public final class PurchaseSuccessBinding {
    public final TextView message;
    public final TextView okButton;
    public final ConstraintLayout root;

    public PurchaseSuccessBinding(TextView message, TextView okButton, ConstraintLayout root) {
        this.message = message;
        this.okButton = okButton;
        this.root = root;
    }
}
