/*
 * Routes the home screen's navigation drawer selections and billing purchase results, both through
 * the HomeActivity held in value. kind gates only drawer handling, while handlePurchase casts
 * value whatever kind is.
 */
package app.shared

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.billing.BillingCallback
import app.dialogs.ChangesDialog
import app.recent.RecentFragment
import app.ui.home.HomeCallback
import com.android.billingclient.api.Purchase
import com.velvirel.text2speech.R
import com.velvirel.text2speech.constants.Constants
import com.velvirel.text2speech.ui.activities.OSAttribution
import com.velvirel.text2speech.ui.home.HomeActivity

/**
 * kind 0 turns drawer handling off. Any other kind casts value to HomeActivity, so value must be
 * that activity or the cast throws.
 */
class TypedHolder(@JvmField val kind: Int, @JvmField var value: Any?) :
    BillingCallback {

    /** The home drawer's items; value is the HomeActivity. */
    fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (kind == 0) {
            return false
        }

        val host = value as HomeActivity
        HomeActivity.DEFAULT_FLAG

        // The drawer closes before any navigation, even for item ids that match no branch.
        host.viewBinding.root.closeDrawers()

        when (item.itemId) {
            R.id.home_screen -> {
                host.fragmentNavigator.showHome()
                host.updateNavigationTitle("Text2Speech")
            }
            R.id.saved_audio_menu -> {
                host.fragmentNavigator.showSaved()
                host.updateNavigationTitle("Saved Audio")
            }
            R.id.recent_menu -> {
                // A new RecentFragment with an empty argument Bundle is built on every selection
                // and navigated to under the tag "Recent".
                val navigator = host.fragmentNavigator.fragments
                val bundle = Bundle()
                val recentFragment = RecentFragment()
                recentFragment.arguments = bundle
                navigator.navigate(recentFragment, "Recent")
                host.updateNavigationTitle("Recent")
            }
            R.id.iap_menu -> {
                // The premium_user preference defaults to false, so users without the flag see the
                // premium screen and flagged users see the purchase screen.
                if (!host.viewModel.cacheHelper.preferences.getBoolean("premium_user", false)) {
                    host.activityNavigator.showPremium()
                } else {
                    host.activityNavigator.showPurchase()
                }
            }
            R.id.nav_share -> host.activityNavigator.share()
            R.id.nav_rate -> host.activityNavigator.rate(Constants.TEXT_2_SPEECH)
            // The boolean picks the dialog variant: true for email support, false for the group
            // item.
            R.id.nav_email_support -> host.showJoinCommunityDialog(true)
            R.id.nav_privacy_policy -> host.activityNavigator.openPrivacy(Bundle())
            R.id.os_lib_menu -> {
                val activity = host.activityNavigator.activity
                activity.startActivity(Intent(activity, OSAttribution::class.java))
            }
            R.id.nav_latest_changes -> ChangesDialog(host).show(HomeCallback(host, 1))
            R.id.nav_fb_group -> host.showJoinCommunityDialog(false)
        }
        // Once kind is non-zero, every id returns true, matched or not.
        return true
    }

    /** A purchase found for the home screen (value is the HomeActivity): premium flag and SKU. */
    override fun handlePurchase(purchase: Purchase) {
        val activity = value as HomeActivity
        // Premium is set before the product check, so a purchase with no products still marks
        // premium but saves no SKU.
        activity.viewModel.cacheHelper.setPremium(true)
        if (purchase.products.isNotEmpty()) {
            // Only the first product is saved as the SKU.
            val sku = purchase.products[0] as String
            activity.viewModel.savePurchasedSku(sku)
        }
    }
}
