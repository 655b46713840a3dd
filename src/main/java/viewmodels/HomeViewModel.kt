package viewmodels

import app.viewmodel2.IapCacheViewModel
import com.velvirel.text2speech.models.PremiumPackItem
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AdStrategyTrackingTask

/** HomeActivity's view model: the premium cache and the ad-start counter's preferences. */
class HomeViewModel : IapCacheViewModel() {
    lateinit var adStrategyTrackingTask: AdStrategyTrackingTask

    fun savePurchasedSku(sku: String) = cacheHelper.savePurchasedSku(sku)

    fun saveIapPack(packs: List<Any?>) = cacheHelper.savePacks(packs.filterIsInstance<PremiumPackItem>())

    /** Empty info clears the stored purchase details that the already-premium screen shows. */
    fun setPurchaseInfo(info: String) {
        cacheHelper.preferences.edit().putString("existing_purchase_info", info).apply()
    }
}
