/*
 * Routes clicks on the dialog's buttons by mode. Every mode ends by calling b0 on the dialog,
 * after any action that needs the hosting activity.
 */
package premium

import android.view.View
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity

/**
 * Modes 0 and 2 only dismiss, modes 1 and 3 contact support first,
 * any other mode closes the activity and opens the premium app.
 */
class PurchaseClickListener(
    val fragment: PurchaseProgressDialog,
    val mode: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                fragment.b0()
            }

            1 -> {
                // When activityHolder is null, the support email is skipped but b0 still runs; an
                // owner that is not a PremiumAppActivity makes the cast throw.
                fragment.activityHolder?.let { holder ->
                    (holder.owner as PremiumAppActivity).activityNavigator.sendSupportEmail("")
                }
                fragment.b0()
            }

            2 -> {
                fragment.b0()
            }

            3 -> {
                fragment.activityHolder?.let { holder ->
                    (holder.owner as PremiumAppActivity).activityNavigator.sendSupportEmail("")
                }
                fragment.b0()
            }

            else -> {
                fragment.activityHolder?.let { holder ->
                    val activity = holder.owner as PremiumAppActivity
                    // finish is called before openAlreadyPremiumApp on the same activity
                    // reference.
                    activity.finish()
                    activity.activityNavigator.openAlreadyPremiumApp()
                }
                fragment.b0()
            }
        }
    }
}
