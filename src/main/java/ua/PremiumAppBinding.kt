package ua

import android.view.View

/**
 * View binding of activity_premium_app.xml, filled in by PremiumAppActivity after it has looked up
 * every view; the views it uses later are kept here.
 */
class PremiumAppBinding(val kind: Int) {
    lateinit var root: View
    lateinit var collapsingToolbarLayout: View
    lateinit var howToCancelText: View
    lateinit var iapDescriptionView: View
    lateinit var manageSubscriptionButton: View
    lateinit var packItemList: View
    lateinit var premiumAppScreenAppBarLayout: View
    lateinit var premiumAppToolbar: View
    lateinit var premiumPackLoadingView: View
    lateinit var proContinueBtn: View
    lateinit var proFeatureList: View
    lateinit var whyUpgradeButton: View
}
