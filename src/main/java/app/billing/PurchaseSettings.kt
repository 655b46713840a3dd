package app.billing

import android.content.Context
import com.velvirel.text2speech.models.PremiumPackItem
import unnamed.PremiumCache

/** Read side of the premium cache for screens that show pack prices. */
class PurchaseSettings(context: Context) {
    private val cache = PremiumCache(context)

    fun getPremiumPackDetails(): List<PremiumPackItem> = cache.getSavedPacks()
}
