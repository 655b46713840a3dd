/*
 * Callback that passes a result list to the HomeActivity view model, saving it as the IAP pack
 * when kind is 0 and otherwise recording the purchase state.
 */
package app.ui.home

import com.velvirel.text2speech.ui.home.HomeActivity

class HomeActivityCallback(private val activity: HomeActivity, private val kind: Int) : (List<Any?>) -> Unit {

    override fun invoke(successKotlin: List<Any?>) {
        when (kind) {
            0 -> activity.viewModel.saveIapPack(successKotlin)
            else -> {
                // Any non-empty list counts as purchased. An empty list also resets the stored
                // purchase info.
                val hasPurchased = successKotlin.isNotEmpty()
                activity.viewModel.cacheHelper.setPurchased(hasPurchased)
                if (!hasPurchased) {
                    activity.viewModel.setPurchaseInfo("")
                }
            }
        }
    }
}
