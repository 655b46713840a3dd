/*
 * A dialog fragment for purchase outcomes that the user cannot cancel. C inflates its layout,
 * checks every required child in a fixed order and stores the kept views in viewBindings.
 * PremiumAppSetupLambda later uses viewBindings to switch sections and to attach
 * PurchaseClickListener to the buttons. successDialogShown is set by a0 and cleared by onDismiss,
 * which blocks a second show while the flag is up. activityHolder gives the listeners access to
 * the hosting PremiumAppActivity.
 */
package premium

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.DialogButtonsBinding
import com.velvirel.text2speech.R
import app.dispatch3.MultiDispatcher
import app.network.AudioBookDialogs
import app.ui.binding.i0_2
import ui.BaseDialogFragment
import zb.t1_2

class PurchaseProgressDialog: BaseDialogFragment(){

    /**
     * True from a completed a0 call until onDismiss; while it is true, further a0 calls return at
     * once.
     */
    var successDialogShown: Boolean = false
    /**
     * Nullable; the listeners skip their activity actions when it is null and cast its owner to
     * PremiumAppActivity.
     */
    var activityHolder: MultiDispatcher? = null
    /**
     * Assigned only at the end of C, once every view is found; reading it before then, or after C
     * has thrown, raises UninitializedPropertyAccessException.
     */
    lateinit var viewBindings: AudioBookDialogs

    // Inflates the layout; the first missing sub-view is reported by its resource name.
    override fun C(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false, so the returned view is the layout root itself, which is later
        // cast to ConstraintLayout.
        val rootView = inflater.inflate(R.layout.purchase_progress_layout, container, false)
        // Missing-ID variables work at two levels: missingId covers direct children of rootView,
        // and each section has its own variable for its children. Each exception therefore names
        // the innermost view that failed, resolved through the view it was searched in.
        var missingId = R.id.internetRequiredView
        val internetRequiredView = t1_2.u<View>(rootView, R.id.internetRequiredView)
        if (internetRequiredView != null) {
            var internetMissingId = R.id.header
            // The header, icon and message of this section are only checked for presence and are
            // not kept in any binding.
            if (t1_2.u<TextView>(internetRequiredView, R.id.header) != null) {
                internetMissingId = R.id.internetRequiredContactSupportButton
                val internetContactSupportButton = t1_2.u<TextView>(internetRequiredView, R.id.internetRequiredContactSupportButton)
                if (internetContactSupportButton != null) {
                    internetMissingId = R.id.internetRequiredIcon
                    if (t1_2.u<ImageView>(internetRequiredView, R.id.internetRequiredIcon) != null) {
                        internetMissingId = R.id.internetRequiredMsg
                        if (t1_2.u<TextView>(internetRequiredView, R.id.internetRequiredMsg) != null) {
                            internetMissingId = R.id.internetRequiredOkButton
                            val internetOkButton = t1_2.u<TextView>(internetRequiredView, R.id.internetRequiredOkButton)
                            if (internetOkButton != null) {
                                // Only the contact-support button, the OK button and the section
                                // root are kept; the section root must be a ConstraintLayout or
                                // the cast throws.
                                val internetRequired = DialogButtonsBinding(internetContactSupportButton, internetOkButton, internetRequiredView as ConstraintLayout)
                                missingId = R.id.purchaseCancelView
                                val purchaseCancelView = t1_2.u<View>(rootView, R.id.purchaseCancelView)
                                if (purchaseCancelView != null) {
                                    var cancelMissingId = R.id.contactSupportButton
                                    val cancelContactSupportButton = t1_2.u<TextView>(purchaseCancelView, R.id.contactSupportButton)
                                    if (cancelContactSupportButton != null) {
                                        cancelMissingId = R.id.header
                                        if (t1_2.u<TextView>(purchaseCancelView, R.id.header) != null) {
                                            cancelMissingId = R.id.purchaseCancelIcon
                                            if (t1_2.u<ImageView>(purchaseCancelView, R.id.purchaseCancelIcon) != null) {
                                                cancelMissingId = R.id.purchaseCancelOkButton
                                                val cancelOkButton = t1_2.u<TextView>(purchaseCancelView, R.id.purchaseCancelOkButton)
                                                if (cancelOkButton != null) {
                                                    // The cast happens before purchaseErrorMsg is
                                                    // checked, so a section that is not a
                                                    // ConstraintLayout fails with a cast error even when
                                                    // the message view is missing.
                                                    val purchaseCancelLayout = purchaseCancelView as ConstraintLayout
                                                    cancelMissingId = R.id.purchaseErrorMsg
                                                    if (t1_2.u<TextView>(purchaseCancelView, R.id.purchaseErrorMsg) != null) {
                                                        // Built only after purchaseErrorMsg passes, although
                                                        // that message view itself is not stored.
                                                        val purchaseCancel = DialogButtonsBinding(cancelContactSupportButton, cancelOkButton, purchaseCancelLayout)
                                                        missingId = R.id.purchaseProgress
                                                        val progressBar = t1_2.u<ProgressBar>(rootView, R.id.purchaseProgress)
                                                        if (progressBar != null) {
                                                            missingId = R.id.purchaseSuccessView
                                                            val purchaseSuccessView = t1_2.u<View>(rootView, R.id.purchaseSuccessView)
                                                            if (purchaseSuccessView != null) {
                                                                var successMissingId = R.id.header
                                                                if (t1_2.u<TextView>(purchaseSuccessView, R.id.header) != null) {
                                                                    successMissingId = R.id.purchaseSuccessIcon
                                                                    if (t1_2.u<ImageView>(purchaseSuccessView, R.id.purchaseSuccessIcon) != null) {
                                                                        successMissingId = R.id.purchaseSuccessMsg
                                                                        val successMsg = t1_2.u<TextView>(purchaseSuccessView, R.id.purchaseSuccessMsg)
                                                                        if (successMsg != null) {
                                                                            successMissingId = R.id.purchaseSuccessOkButton
                                                                            val successOkButton = t1_2.u<TextView>(purchaseSuccessView, R.id.purchaseSuccessOkButton)
                                                                            if (successOkButton != null) {
                                                                                // Unlike the other two sections, the first slot here
                                                                                // holds the success message TextView rather than a
                                                                                // contact-support button.
                                                                                val purchaseSuccess = DialogButtonsBinding(successMsg, successOkButton, purchaseSuccessView as ConstraintLayout)
                                                                                val root = rootView as ConstraintLayout
                                                                                // Assigned only here, so viewBindings is set exactly
                                                                                // when C returns normally.
                                                                                viewBindings = AudioBookDialogs(root, internetRequired, purchaseCancel, progressBar, purchaseSuccess)
                                                                                return root
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                // Reached only when purchaseSuccessView exists but
                                                                // one of its children is missing. For example, a
                                                                // found header and icon with no purchaseSuccessMsg
                                                                // throws an exception naming purchaseSuccessMsg.
                                                                val resourceName = purchaseSuccessView.resources.getResourceName(successMissingId)
                                                                throw NullPointerException("Missing required view with ID: $resourceName")
                                                            }
                                                        }
                                                        // Reached when purchaseProgress or
                                                        // purchaseSuccessView is missing; missingId holds
                                                        // whichever was tested last.
                                                        val resourceName = rootView.resources.getResourceName(missingId)
                                                        throw NullPointerException("Missing required view with ID: $resourceName")
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Reached when any checked child of purchaseCancelView is
                                    // missing, including purchaseErrorMsg.
                                    val resourceName = purchaseCancelView.resources.getResourceName(cancelMissingId)
                                    throw NullPointerException("Missing required view with ID: $resourceName")
                                }
                                // Reached only when purchaseCancelView itself is missing, since
                                // missingId was set to it just before the check.
                                val resourceName = rootView.resources.getResourceName(missingId)
                                throw NullPointerException("Missing required view with ID: $resourceName")
                            }
                        }
                    }
                }
            }
            // Reached when internetRequiredView exists but one of its five checked children is
            // missing.
            val resourceName = internetRequiredView.resources.getResourceName(internetMissingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // Reached only when internetRequiredView itself is missing.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    // The user cannot cancel this dialog.
    override fun M(view: View) {
        this.K0 = false
        // P0 may be null, in which case only K0 is changed.
        this.P0?.setCancelable(false)
    }

    // Shown at most once until it is dismissed.
    override fun a0(manager: i0_2, tag: String?) {
        if(successDialogShown) return
        // The passed tag is ignored; every show uses the fixed tag purchase_success_dialog.
        super.a0(manager, "purchase_success_dialog")
        // Set only after super.a0 returns, so if that call throws, the flag stays false and a
        // later call can try again.
        successDialogShown = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cleared before super.onDismiss, so the next a0 call is allowed even if that call throws.
        successDialogShown = false
        super.onDismiss(dialog)
    }
}
