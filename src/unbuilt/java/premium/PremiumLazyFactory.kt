/*
 * Builds one object chosen by factoryId on each call: 0 gives a pack adapter bound to the
 * activity, 1 gives a purchase progress dialog wired to the activity's listener with an empty
 * argument bundle, and any other id gives a BillingViewModel.
 */
package premium

import android.os.Bundle
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import helpers.BillingViewModel

class PremiumLazyFactory(
    val activity: PremiumAppActivity,
    val factoryId: Int,
) : () -> Any {
    override fun invoke(): Any = when (factoryId) {
        0 -> PremiumPackAdapter(activity, activity)
        1 -> {
            val listener = activity.purchaseDialogListener
            val bundle = Bundle()
            // The listener and arguments are set before the dialog is returned, so a caller gets
            // it ready to show.
            val dialog = KeepStatePurchaseProgressDialog()
            dialog.listener = listener
            dialog.arguments = bundle
            dialog
        }
        else -> BillingViewModel(activity, activity.analyticsHelper)
    }
}
