package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvirel.text2speech.models.ExistingPurchaseInfo
import com.velvirel.text2speech.models.PremiumPackItem

/**
 * The premium cache: the "iap_cache_pref" file that holds the paid flag ("premium_user"), the
 * purchased SKU and the last loaded premium packs. Nothing here sets the paid flag on its own;
 * only a verified purchase (or a test's own call) does.
 */
class PremiumCache(context: Context) {
    @JvmField val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("iap_cache_pref", Context.MODE_PRIVATE)

    @JvmField val jsonHelper: Lazy<Gson> = lazy { Gson() }

    fun isPremium(): Boolean = preferences.getBoolean("premium_user", false)

    fun setPremium(premium: Boolean) {
        preferences.edit().putBoolean("premium_user", premium).apply()
    }

    /** The home screen's purchase check: whether the Play account holds an active purchase. */
    fun setPurchased(purchased: Boolean) = setPremium(purchased)

    fun isEligibleForAds(): Boolean = !isPremium()

    fun getSavedPacks(): ArrayList<PremiumPackItem> {
        val json = preferences.getString("premium_packs", "")
        if (json.isNullOrEmpty()) return ArrayList()
        return jsonHelper.value.fromJson(json, object : TypeToken<ArrayList<PremiumPackItem>>() {}.type)
    }

    fun savePacks(packs: List<PremiumPackItem>) {
        preferences.edit().putString("premium_packs", jsonHelper.value.toJson(packs)).apply()
    }

    fun savePurchasedSku(sku: String) {
        preferences.edit().putString("purchased_sku_id", sku).apply()
    }

    /** The acknowledged purchase the already-premium screen shows. */
    fun setExistingPurchaseInfo(info: ExistingPurchaseInfo) {
        preferences.edit().putString("existing_purchase_info", jsonHelper.value.toJson(info)).apply()
    }
}
