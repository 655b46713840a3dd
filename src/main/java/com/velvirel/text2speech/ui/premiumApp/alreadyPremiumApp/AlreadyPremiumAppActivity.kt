package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import com.velvirel.text2speech.R
import com.velvirel.text2speech.databinding.ActivityAlreadyPremiumAppBinding
import com.velvirel.text2speech.models.ExistingPurchaseInfo
import com.velvirel.text2speech.common.BaseActivity
import app.billing2.IntentLauncher
import app.premium.ui.AlreadyPremiumViewModel
import popups.PremiumDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * AlreadyPremiumAppActivity is used to show the existing purchase info for user who have
 * already purchased one of premium products, with options to manage the subscription
 * or show the other purchase options.
 */
@AndroidEntryPoint
class AlreadyPremiumAppActivity : BaseActivity() {

    private lateinit var viewBindings: ActivityAlreadyPremiumAppBinding

    private val viewModel: AlreadyPremiumViewModel by viewModels()

    @Inject
    lateinit var appPurchaseManager: IntentLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBindings = ActivityAlreadyPremiumAppBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBindings.root)

        viewBindings.alreadyPremiumAppToolbar.let { toolbar ->
            toolbar.title = getString(R.string.congratulations)
            toolbar.navigationIcon = getDrawable(R.drawable.close_white_24)
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }

            // Push the toolbar below the top inset
            ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, windowInsetsCompat ->
                val topInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top
                // The cast assumes the toolbar's parent is an AppBarLayout. Any other parent makes
                // this throw a ClassCastException when insets are applied.
                val appBarLP: AppBarLayout.LayoutParams =
                    v.layoutParams as AppBarLayout.LayoutParams
                appBarLP.topMargin = topInset
                v.layoutParams = appBarLP
                // The insets are returned unconsumed, so other views in the hierarchy still
                // receive them after the margin is set.
                windowInsetsCompat
            }
        }

        // Each option sends its own view id, so one event type covers all four choices and the
        // handler tells them apart by id.
        viewBindings.showOtherPurchaseOption.setOnClickListener {
            handlePremiumAppEvent(PremiumAppEvent.ExistingPurchaseManagementSelectedOption(
                R.id.showOtherPurchaseOption))
        }

        viewBindings.manageSubscriptionAfterSuccess.setOnClickListener {
            handlePremiumAppEvent(PremiumAppEvent.ExistingPurchaseManagementSelectedOption(
                            R.id.manageSubscriptionAfterSuccess))
        }
        viewBindings.wantToCancelLabel.setOnClickListener {
            handlePremiumAppEvent(PremiumAppEvent.ExistingPurchaseManagementSelectedOption(
                    R.id.wantToCancelLabel))
        }

        viewBindings.whyUpgradeAfterSuccess.setOnClickListener {
            handlePremiumAppEvent(PremiumAppEvent.ExistingPurchaseManagementSelectedOption(
                            R.id.whyUpgradeAfterSuccess))
        }

        //Get Stored Existing purchase info from shared preference and display it
        // A missing key and a stored empty string both give null here. In that case no purchase
        // fields or message are filled in, and the layout keeps its own defaults.
        val existingPurchaseInfo = viewModel.existingPurchaseInfo
        existingPurchaseInfo?.let {
            viewBindings.orderIdValue.text = it.orderId
            viewBindings.orderNameValue.text = it.getProductName()
            viewBindings.lastPurchaseValue.text = it.getPurchaseTimeString()
            viewBindings.validTillValue.text = it.getPurchaseValidTimeString()

            //To support OS >= 7
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // The flag-taking overload exists only from API 24 (N). Older devices use the
                // single-argument form below.
                viewBindings.successText.text = Html.fromHtml(
                    getString(
                        R.string.already_subscribed_info_msg, getPlanName(it)
                    ), Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                // The single-argument fromHtml is deprecated from API 24 but is the only form
                // available below it.
                @Suppress("DEPRECATION")
                viewBindings.successText.text = Html.fromHtml(getString(R.string.already_subscribed_info_msg, getPlanName(it)))
            }
        }
    }

    /**
     * The four options: other plans and "why upgrade" open the upgrade screen, manage opens the
     * store's subscriptions page, and "want to cancel" tells how to cancel.
     */
    fun handlePremiumAppEvent(event: PremiumAppEvent) {
        when (event) {
            is PremiumAppEvent.ExistingPurchaseManagementSelectedOption -> when (event.optionId) {
                R.id.manageSubscriptionAfterSuccess -> appPurchaseManager.navigate()
                R.id.wantToCancelLabel -> PremiumDialog(this).display()
                else -> appPurchaseManager.openUpgradeScreen()
            }
        }
    }

    /**
     * An unrecognised productId maps to an empty string, so the message is still formatted, just
     * with an empty plan name.
     */
    fun getPlanName(purchaseInfo: ExistingPurchaseInfo): String {
       return when (purchaseInfo.productId) {
               "com.velvirel.speakit_premium_life_time" -> getString(R.string.life_time)
               "com.velvirel.speakit_premium_yearly" -> getString(R.string.one_year)
               "com.velvirel.speakit_premium_monthly" -> getString(R.string.one_month)
           "com.velvirel.speakit_premium_half_yearly" -> getString(R.string.six_month)
           else -> ""
       }
    }


}
