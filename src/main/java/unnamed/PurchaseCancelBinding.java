/*
 * Stores the cancel panel's two buttons and its root, as handed in by the owner; it finds and
 * inflates nothing itself.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Binding of the purchaseCancelView panel of purchase_progress_layout.xml. */
public final class PurchaseCancelBinding {
    public final TextView contactSupportButton;
    public final TextView okButton;
    public final ConstraintLayout root;

    public PurchaseCancelBinding(TextView contactSupportButton, TextView okButton, ConstraintLayout root) {
        this.contactSupportButton = contactSupportButton;
        this.okButton = okButton;
        this.root = root;
    }
}
