/*
 * Handles clicks on the premium screen, with actionId picking the action: 0 restores purchases, 1
 * opens a full-screen info dialog, 2 shows the premium dialog, 3 asks the presenter to navigate,
 * and any other id acts as Back. Restoring first shows the purchase dialog and then checks
 * connectivity. When a usable transport is found, restoreInApp starts directly; otherwise the work
 * goes through PremiumActionRunnable action 0 on the UI thread.
 */
package premium

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.webkit.WebViewClient
import com.velvirel.text2speech.R
import com.velvirel.text2speech.databinding.InfoThroughWebViewLayoutBinding
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import actions.ActionClickListener
import dialogs.WebInfoDialog
import kotlinx.coroutines.launch
import popups.PremiumDialog

class PremiumClickListener(
    val activity: PremiumAppActivity,
    val actionId: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                activity.showPurchaseSuccessDialog()
                val connectivityManager =
                    activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network: Network? = connectivityManager.activeNetwork
                if (network != null) {
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(network)
                    // Capabilities can be null if the network is lost between the two calls; a
                    // network that has none of the four listed transports counts as offline here.
                    if (networkCapabilities != null && (networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        ) || networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR
                        ) || networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET
                        ) || networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_BLUETOOTH
                        ))
                    ) {
                        activity.coroutineScope.launch {
                            activity.restoreInApp()
                        }
                        // Returning skips the runnable below, so the online path shows the dialog
                        // and starts a restore only once.
                        return
                    }
                }
                // Offline, the runnable shows the purchase dialog a second time and also launches
                // restoreInApp.
                activity.runOnUiThread(PremiumActionRunnable(activity, 0))
            }

            1 -> {
                val infoDialog = WebInfoDialog(activity)
                // The binding must be set before any of the uses below.
                infoDialog.binding = InfoThroughWebViewLayoutBinding.inflate(infoDialog.layoutInflater)
                val binding = infoDialog.binding
                binding.headerText.text = activity.getString(R.string.why_upgrade)
                infoDialog.binding.closeButton.setOnClickListener(ActionClickListener(9, infoDialog))
                val webBinding = infoDialog.binding
                webBinding.infoView.webViewClient = WebViewClient()
                val infoView = binding.infoView
                infoView.isHorizontalScrollBarEnabled = true
                // The bundled asset page is loaded whatever the connection state; the check below
                // only decides whether remote content is fetched as well.
                infoView.loadUrl("file:///android_asset/freemium_description.html")
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Unlike action 0, this check accepts any active network, whatever its transport.
                if (connectivityManager.activeNetworkInfo != null) {
                    infoDialog.coroutineScope.launch { infoDialog.loadWebContent() }
                } else infoDialog.binding.noInternetView.visibility = View.VISIBLE

                // The created dialog is kept on infoDialog, where code given that object, such as
                // the close listener, can reach it.
                infoDialog.dialog =
                    AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                        .setView(infoDialog.binding.root)
                        .create()
                infoDialog.dialog?.show()
            }
            2 -> {
                PremiumDialog(activity).display()
            }

            3 -> {
                activity.presenter.navigate()
            }
            else -> {
                // Any id other than 0 to 3 falls here, including negative ones.
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
