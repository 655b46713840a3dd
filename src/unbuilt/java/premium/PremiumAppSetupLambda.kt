/*
 * Runs one of two setup steps for PremiumAppActivity, chosen by mode. One is a blocking ping whose
 * result goes back to the UI thread in a PremiumActionRunnable. The other switches
 * purchaseSuccessDialog to a single section and wires its buttons to PurchaseClickListener.
 */
package premium

import android.view.View
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity

/**
 * Mode 0 checks the connection and reports the result on the UI thread;
 * any other mode shows the internet-required view of the purchase dialog.
 */
class PremiumAppSetupLambda(
    val activity: PremiumAppActivity,
    val mode: Int
) {

    fun execute(){
        when(mode){
            0 -> {
                // Fails early when the checker has not been injected.
                activity.internetConnectivityChecker

                val wasSuccessfulPing: Boolean = try {
                    // Blocks the caller until a single ping exits; exit code 0 counts as success,
                    // and any exception counts as failure.
                    val process = Runtime.getRuntime().exec("ping -c 1 google.com")
                    try {
                        process.waitFor() == 0
                    } finally {
                        // Each close runs on its own, so one failure cannot skip the other closes
                        // or destroy.
                        runCatching { process.outputStream.close() }
                        runCatching { process.inputStream.close() }
                        runCatching { process.errorStream.close() }
                        process.destroy()
                    }
                } catch (e: Exception) {
                    false
                }

                // Success is passed as mode 1 and failure as mode 0.
                activity.runOnUiThread(PremiumActionRunnable(activity, if (wasSuccessfulPing)  1 else 0))
            }

            else -> {
                    val dialog = activity.purchaseSuccessDialog
                    dialog.viewBindings.run{
                        context.root.visibility = View.VISIBLE
                        holder.root.visibility = View.GONE
                        store.root.visibility = View.GONE
                        progress.visibility = View.GONE
                    }

                    dialog.viewBindings.context.run{
                        // OK maps to mode 0, which only calls b0; contact support maps to mode 1,
                        // which requests a support email before calling b0.
                        this.okButton.setOnClickListener(PurchaseClickListener(dialog, 0))
                        this.contactSupportButton.setOnClickListener(PurchaseClickListener(dialog, 1))
                    }
            }
        }
    }
}
