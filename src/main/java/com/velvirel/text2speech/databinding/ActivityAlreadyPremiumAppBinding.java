/*
 * Holds typed references to the views of the already-premium screen, found once when bound.
 * inflate() creates the layout and hands it to bind(), which looks up each child view by ID in
 * field order and throws NullPointerException naming the first one absent. Only a complete set
 * reaches the private constructor. The root must be a LinearLayout, since bind() casts it.
 */
package com.velvirel.text2speech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velvirel.text2speech.R;

/** View binding of activity_already_premium_app.xml, in the shape of a generated one. */
public final class ActivityAlreadyPremiumAppBinding implements ViewBinding {
    /**
     * The inflated layout's own root, returned by getRoot(); it is not looked up by ID.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar alreadyPremiumAppToolbar;
    @NonNull
    public final TextView lastPurchaseValue;
    @NonNull
    public final TextView manageSubscriptionAfterSuccess;
    @NonNull
    public final TextView orderIdValue;
    @NonNull
    public final TextView orderNameValue;
    @NonNull
    public final TextView showOtherPurchaseOption;
    @NonNull
    public final TextView successText;
    @NonNull
    public final TextView validTillValue;
    @NonNull
    public final TextView wantToCancelLabel;
    @NonNull
    public final TextView whyUpgradeAfterSuccess;

    /**
     * Private, so instances come only from bind(), after every view has been found.
     */
    private ActivityAlreadyPremiumAppBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar alreadyPremiumAppToolbar,
            @NonNull TextView lastPurchaseValue,
            @NonNull TextView manageSubscriptionAfterSuccess,
            @NonNull TextView orderIdValue,
            @NonNull TextView orderNameValue,
            @NonNull TextView showOtherPurchaseOption,
            @NonNull TextView successText,
            @NonNull TextView validTillValue,
            @NonNull TextView wantToCancelLabel,
            @NonNull TextView whyUpgradeAfterSuccess) {
        this.rootView = rootView;
        this.alreadyPremiumAppToolbar = alreadyPremiumAppToolbar;
        this.lastPurchaseValue = lastPurchaseValue;
        this.manageSubscriptionAfterSuccess = manageSubscriptionAfterSuccess;
        this.orderIdValue = orderIdValue;
        this.orderNameValue = orderNameValue;
        this.showOtherPurchaseOption = showOtherPurchaseOption;
        this.successText = successText;
        this.validTillValue = validTillValue;
        this.wantToCancelLabel = wantToCancelLabel;
        this.whyUpgradeAfterSuccess = whyUpgradeAfterSuccess;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAlreadyPremiumAppBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the caller adds getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlreadyPremiumAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout params; the view is
        // then added by hand, so attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.activity_already_premium_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlreadyPremiumAppBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so after a break it names the view that was missing.
        int id;
        // Any failed lookup breaks out of this labeled block to the error below, skipping the
        // constructor call.
        missingId: {
            id = R.id.alreadyPremiumAppToolbar;
            // findChildViewById searches the descendants of rootView, so the root's own ID never
            // matches here.
            Toolbar alreadyPremiumAppToolbar = ViewBindings.findChildViewById(rootView, id);
            if (alreadyPremiumAppToolbar == null) {
                break missingId;
            }

            id = R.id.lastPurchaseValue;
            TextView lastPurchaseValue = ViewBindings.findChildViewById(rootView, id);
            if (lastPurchaseValue == null) {
                break missingId;
            }

            id = R.id.manageSubscriptionAfterSuccess;
            TextView manageSubscriptionAfterSuccess = ViewBindings.findChildViewById(rootView, id);
            if (manageSubscriptionAfterSuccess == null) {
                break missingId;
            }

            id = R.id.orderIdValue;
            TextView orderIdValue = ViewBindings.findChildViewById(rootView, id);
            if (orderIdValue == null) {
                break missingId;
            }

            id = R.id.orderNameValue;
            TextView orderNameValue = ViewBindings.findChildViewById(rootView, id);
            if (orderNameValue == null) {
                break missingId;
            }

            id = R.id.showOtherPurchaseOption;
            TextView showOtherPurchaseOption = ViewBindings.findChildViewById(rootView, id);
            if (showOtherPurchaseOption == null) {
                break missingId;
            }

            id = R.id.successText;
            TextView successText = ViewBindings.findChildViewById(rootView, id);
            if (successText == null) {
                break missingId;
            }

            id = R.id.validTillValue;
            TextView validTillValue = ViewBindings.findChildViewById(rootView, id);
            if (validTillValue == null) {
                break missingId;
            }

            id = R.id.wantToCancelLabel;
            TextView wantToCancelLabel = ViewBindings.findChildViewById(rootView, id);
            if (wantToCancelLabel == null) {
                break missingId;
            }

            id = R.id.whyUpgradeAfterSuccess;
            TextView whyUpgradeAfterSuccess = ViewBindings.findChildViewById(rootView, id);
            if (whyUpgradeAfterSuccess == null) {
                break missingId;
            }

            // The lookups do not check the root's type: a layout whose root is not a LinearLayout
            // fails here with ClassCastException.
            return new ActivityAlreadyPremiumAppBinding((LinearLayout) rootView, alreadyPremiumAppToolbar, lastPurchaseValue, manageSubscriptionAfterSuccess, orderIdValue, orderNameValue, showOtherPurchaseOption, successText, validTillValue, wantToCancelLabel, whyUpgradeAfterSuccess);
        }
        // getResourceName gives the full name, e.g. package:id/orderIdValue, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
