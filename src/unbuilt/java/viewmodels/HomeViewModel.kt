package viewmodels

import app.viewmodel2.IapCacheViewModel
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AdStrategyTrackingTask

/** HomeActivity's view model: the premium cache and the ad-start counter's preferences. */
class HomeViewModel : IapCacheViewModel() {
    lateinit var adStrategyTrackingTask: AdStrategyTrackingTask

    fun savePurchasedSku(sku: String) = cacheHelper.savePurchasedSku(sku)
}
