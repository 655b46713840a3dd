package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp

/** What the user chose on the already-premium screen. */
sealed class PremiumAppEvent {
    /** One of the purchase-management options, told apart by the id of its view. */
    class ExistingPurchaseManagementSelectedOption(val optionId: Int) : PremiumAppEvent()
}
