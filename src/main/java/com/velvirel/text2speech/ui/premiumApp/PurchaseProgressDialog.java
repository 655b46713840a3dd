/*
 * A dialog fragment the user cannot cancel: it starts with a progress bar and switches to one of
 * three result panels, for purchase success, purchase cancelled or internet required. Callers
 * create it through Companion.newInstance with a Listener, show it, then call one of the show*
 * methods. If that call arrives before onCreateView has bound the views, it is stored in
 * pendingState and replayed from onViewCreated. The shown flag, set in show and cleared in
 * onDismiss, keeps the fragment from being added twice. Every button closes the dialog, and the
 * contact-support and success OK buttons notify the listener first.
 */
package com.velvirel.text2speech.ui.premiumApp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;

import com.velvirel.text2speech.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import unnamed.BindingErrors;
import unnamed.InternetRequiredBinding;
import unnamed.PurchaseCancelBinding;
import unnamed.PurchaseProgressBinding;
import unnamed.PurchaseSuccessBinding;

public final class PurchaseProgressDialog extends DialogFragment {

    public static final Companion Companion = new Companion();
    private static final String TAG = "PurchaseSuccessDialog";
    /**
     * Set only by Companion.newInstance; each button handler checks it for null before calling it.
     */
    private Listener listener;
    // State requested before the views were bound; applied in onViewCreated.
    private Function0<Unit> pendingState;
    /**
     * True from show until onDismiss; isShowing reports it, and show does nothing while it is
     * true.
     */
    private boolean shown;
    /**
     * getViewBindings throws if this is read before onCreateView assigns it, so the show* methods
     * test the field directly to decide whether to queue.
     */
    public PurchaseProgressBinding viewBindings;

    public interface Listener {
        void onContactSupport();
        void onPurchaseSuccessOkayButtonClicked();
    }

    public final PurchaseProgressBinding getViewBindings() {
        PurchaseProgressBinding purchaseProgressBinding = this.viewBindings;
        if (purchaseProgressBinding != null) {
            return purchaseProgressBinding;
        }
        // Throws Kotlin's UninitializedPropertyAccessException naming the field, so the following
        // throw is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("viewBindings");
        throw null;
    }

    public final void hideDialog() {
        // dismiss leads to onDismiss, which clears the shown flag.
        dismiss();
    }

    public final boolean isShowing() {
        return this.shown;
    }

    public final void onCancelButtonClicked() {
        hideDialog();
    }

    /**
     * Builds the binding by hand. Each required view is looked up inside its own container (the
     * internet-required, purchase-cancel or purchase-success panel, or the root), and an ID
     * variable is updated just before each lookup so a failure reports exactly which view was
     * absent. Header, icon and some message views are only checked for presence and are not kept
     * in the bindings. On success the assembled PurchaseProgressBinding is stored and its root
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        View inflate = inflater.inflate(R.layout.purchase_progress_layout, container, false);
        // i2 holds the ID being looked up for the first two panels; from the progress bar on, i
        // takes over.
        int i2 = R.id.internetRequiredView;
        View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.internetRequiredView);
        if (findChildViewById != null) {
            i2 = R.id.header;
            if (((TextView) ViewBindings.findChildViewById(findChildViewById, R.id.header)) != null) {
                i2 = R.id.internetRequiredContactSupportButton;
                TextView textView = (TextView) ViewBindings.findChildViewById(findChildViewById, R.id.internetRequiredContactSupportButton);
                if (textView != null) {
                    i2 = R.id.internetRequiredIcon;
                    if (((ImageView) ViewBindings.findChildViewById(findChildViewById, R.id.internetRequiredIcon)) != null) {
                        i2 = R.id.internetRequiredMsg;
                        if (((TextView) ViewBindings.findChildViewById(findChildViewById, R.id.internetRequiredMsg)) != null) {
                            i2 = R.id.internetRequiredOkButton;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(findChildViewById, R.id.internetRequiredOkButton);
                            if (textView2 != null) {
                                ConstraintLayout constraintLayout = (ConstraintLayout) findChildViewById;
                                InternetRequiredBinding internetRequiredBinding = new InternetRequiredBinding(textView, textView2, constraintLayout);
                                i2 = R.id.purchaseCancelView;
                                View findChildViewById2 = ViewBindings.findChildViewById(inflate, R.id.purchaseCancelView);
                                if (findChildViewById2 != null) {
                                    i2 = R.id.contactSupportButton;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(findChildViewById2, R.id.contactSupportButton);
                                    if (textView3 != null) {
                                        i2 = R.id.header;
                                        if (((TextView) ViewBindings.findChildViewById(findChildViewById2, R.id.header)) != null) {
                                            i2 = R.id.purchaseCancelIcon;
                                            if (((ImageView) ViewBindings.findChildViewById(findChildViewById2, R.id.purchaseCancelIcon)) != null) {
                                                i2 = R.id.purchaseCancelOkButton;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(findChildViewById2, R.id.purchaseCancelOkButton);
                                                if (textView4 != null) {
                                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) findChildViewById2;
                                                    i2 = R.id.purchaseErrorMsg;
                                                    if (((TextView) ViewBindings.findChildViewById(findChildViewById2, R.id.purchaseErrorMsg)) != null) {
                                                        PurchaseCancelBinding purchaseCancelBinding = new PurchaseCancelBinding(textView3, textView4, constraintLayout2);
                                                        int i = R.id.purchaseProgress;
                                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.purchaseProgress);
                                                        if (progressBar != null) {
                                                            i = R.id.purchaseSuccessView;
                                                            View findChildViewById3 = ViewBindings.findChildViewById(inflate, R.id.purchaseSuccessView);
                                                            if (findChildViewById3 != null) {
                                                                i = R.id.header;
                                                                if (((TextView) ViewBindings.findChildViewById(findChildViewById3, R.id.header)) != null) {
                                                                    i = R.id.purchaseSuccessIcon;
                                                                    if (((ImageView) ViewBindings.findChildViewById(findChildViewById3, R.id.purchaseSuccessIcon)) != null) {
                                                                        i = R.id.purchaseSuccessMsg;
                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(findChildViewById3, R.id.purchaseSuccessMsg);
                                                                        if (textView5 != null) {
                                                                            i = R.id.purchaseSuccessOkButton;
                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(findChildViewById3, R.id.purchaseSuccessOkButton);
                                                                            if (textView6 != null) {
                                                                                PurchaseSuccessBinding purchaseSuccessBinding = new PurchaseSuccessBinding(textView5, textView6, (ConstraintLayout) findChildViewById3);
                                                                                // Storing the binding here, before onViewCreated
                                                                                // runs, is what lets a replayed pendingState find
                                                                                // viewBindings non-null.
                                                                                setViewBindings(new PurchaseProgressBinding((ConstraintLayout) inflate, internetRequiredBinding, purchaseCancelBinding, progressBar, purchaseSuccessBinding));
                                                                                return getViewBindings().root;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                // Example: if the success panel lacks its OK button,
                                                                // i is purchaseSuccessOkButton at this point, so the
                                                                // message gives that resource name. After raising,
                                                                // null is returned instead of a view.
                                                                BindingErrors.raise("Missing required view with ID: ".concat(findChildViewById3.getResources().getResourceName(i)));
                                                                return null;
                                                            }
                                                        }
                                                        BindingErrors.raise("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
                                                        return null;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    BindingErrors.raise("Missing required view with ID: ".concat(findChildViewById2.getResources().getResourceName(i2)));
                                    return null;
                                }
                                BindingErrors.raise("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
                                return null;
                            }
                        }
                    }
                }
            }
            // Reached when any child of the internet-required panel is missing; i2 still holds
            // that child's ID.
            BindingErrors.raise("Missing required view with ID: ".concat(findChildViewById.getResources().getResourceName(i2)));
            return null;
        }
        // Reached only when the internet-required container itself is absent from the inflated
        // layout.
        BindingErrors.raise("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.getClass();
        // Cleared before the superclass handles the dismissal, so a later show call can add the
        // fragment again.
        this.shown = false;
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.getClass();
        // Back presses and outside touches no longer close the dialog; it closes only through its
        // buttons or hideDialog.
        setCancelable(false);
        // Replays the show* request made before the views existed, then clears it so it runs once.
        // Only the last such request survives, because each one overwrites pendingState.
        Function0<Unit> function0 = this.pendingState;
        if (function0 != null) {
            function0.invoke();
        }
        this.pendingState = null;
    }

    public final void setViewBindings(PurchaseProgressBinding purchaseProgressBinding) {
        purchaseProgressBinding.getClass();
        this.viewBindings = purchaseProgressBinding;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        fragmentManager.getClass();
        // Repeated calls while shown are ignored, so the same instance is never added twice.
        if (!this.shown) {
            if (fragmentManager.isStateSaved()) {
                // Once the state is saved a normal commit would throw, so allow state loss.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            } else {
                super.show(fragmentManager, tag);
            }
            // Set whichever path added the fragment, the normal show or the state-loss commit.
            this.shown = true;
        }
    }

    public final void showInternetConnectionRequiredMessage() {
        // Before onCreateView the views do not exist, so the request is queued as a lambda that
        // calls this method again when onViewCreated runs it.
        if (this.viewBindings == null) {
            this.pendingState = () -> {
                showInternetConnectionRequiredMessage();
                return Unit.INSTANCE;
            };
            return;
        }
        PurchaseProgressBinding viewBindings = getViewBindings();
        // Next, the internet-required panel is made visible (0 is View.VISIBLE), and the cancel
        // and success panels and the progress bar are set to View.GONE (8).
        InternetRequiredBinding internetRequired = viewBindings.internetRequired;
        ((ConstraintLayout) internetRequired.root).setVisibility(0);
        ((ConstraintLayout) viewBindings.purchaseCancel.root).setVisibility(8);
        ((ConstraintLayout) viewBindings.purchaseSuccess.root).setVisibility(8);
        viewBindings.progressBar.setVisibility(8);
        ((TextView) internetRequired.okButton).setOnClickListener(v -> hideDialog());
        ((TextView) internetRequired.contactSupportButton).setOnClickListener(v -> {
            // Contact support notifies the listener if one was given, then closes the dialog
            // either way.
            if (listener != null) {
                listener.onContactSupport();
            }
            hideDialog();
        });
    }

    /**
     * Shows the cancel panel and hides the success panel and the progress bar, using the same
     * queue-until-bound step as the other show* methods.
     */
    public final void showPurchaseCancelled(int i) {
        if (this.viewBindings == null) {
            this.pendingState = () -> {
                showPurchaseCancelled(i);
                return Unit.INSTANCE;
            };
            return;
        }
        PurchaseProgressBinding viewBindings = getViewBindings();
        PurchaseCancelBinding purchaseCancel = viewBindings.purchaseCancel;
        ((ConstraintLayout) purchaseCancel.root).setVisibility(0);
        ((ConstraintLayout) viewBindings.purchaseSuccess.root).setVisibility(8);
        viewBindings.progressBar.setVisibility(8);
        ((TextView) purchaseCancel.okButton).setOnClickListener(v -> hideDialog());
        ((TextView) purchaseCancel.contactSupportButton).setOnClickListener(v -> {
            if (listener != null) {
                listener.onContactSupport();
            }
            hideDialog();
        });
    }

    /**
     * productId is null-checked before anything else, even when the call is only being queued.
     */
    public final void showPurchaseSuccess(String productId) {
        String str;
        productId.getClass();
        if (this.viewBindings == null) {
            this.pendingState = () -> {
                showPurchaseSuccess(productId);
                return Unit.INSTANCE;
            };
            return;
        }
        PurchaseProgressBinding viewBindings = getViewBindings();
        PurchaseSuccessBinding purchaseSuccess = viewBindings.purchaseSuccess;
        ((ConstraintLayout) purchaseSuccess.root).setVisibility(0);
        ((ConstraintLayout) viewBindings.purchaseCancel.root).setVisibility(8);
        viewBindings.progressBar.setVisibility(8);
        TextView textView = (TextView) purchaseSuccess.message;
        // Maps the four known product IDs to plan names; any other ID gives an empty name, so the
        // message is formatted with a blank plan. For example, the yearly ID yields "Yearly
        // Premium Plan", which is inserted into purchase_success_msg.
        switch (productId) {
            case "com.velvirel.speakit_premium_yearly":
                str = "Yearly Premium Plan";
                break;
            case "com.velvirel.speakit_premium_half_yearly":
                str = "Half Yearly Premium Plan";
                break;
            case "com.velvirel.speakit_premium_life_time":
                str = "Life Time Premium Plan";
                break;
            case "com.velvirel.speakit_premium_monthly":
                str = "Monthly Premium Plan";
                break;
            default:
                str = "";
                break;
        }
        textView.setText(getString(R.string.purchase_success_msg, str));
        ((TextView) purchaseSuccess.okButton).setOnClickListener(v -> {
            // The success OK button reports to the listener, if one is set, before the dialog
            // closes.
            if (listener != null) {
                listener.onPurchaseSuccessOkayButtonClicked();
            }
            hideDialog();
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the dialog with an empty arguments bundle. The listener is held in a plain field
         * rather than in the bundle.
         */
        public final PurchaseProgressDialog newInstance(Listener listener) {
            // Throws NullPointerException on a null listener.
            listener.getClass();
            Bundle bundle = new Bundle();
            PurchaseProgressDialog purchaseSuccessDialog = new PurchaseProgressDialog();
            purchaseSuccessDialog.listener = listener;
            purchaseSuccessDialog.setArguments(bundle);
            return purchaseSuccessDialog;
        }
    }
}
