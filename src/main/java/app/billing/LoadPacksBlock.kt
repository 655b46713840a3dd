package app.billing

import androidx.lifecycle.MutableLiveData
import com.velvirel.text2speech.models.PremiumPackItem
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the premium packs from the store and posts them. Nothing is posted when the store gives
 * none, so the screen keeps its loading view instead of asking again.
 */
class LoadPacksBlock(
    val manager: BillingManager,
    val packList: MutableLiveData<List<PremiumPackItem>>,
    val continuation: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val packs = manager.getAllPacks()
        if (packs.isNotEmpty()) packList.postValue(packs)
    }
}
