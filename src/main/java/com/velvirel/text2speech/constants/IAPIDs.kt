/*
 * Holds the store product IDs for the subscription tiers, the lifetime purchase and the coin
 * packs, along with integer codes for the Pro features. getIAPProductNameFromID turns a product ID
 * into a display name.
 */
package com.velvirel.text2speech.constants

object IAPIDs {
    const val MONTHLY_SUBS = "com.velvirel.speakit_premium_monthly"
    const val HALF_YEARLY_SUBS = "com.velvirel.speakit_premium_half_yearly"
    const val YEARLY_SUBS = "com.velvirel.speakit_premium_yearly"
    const val LIFE_TIME_PURCHASE = "com.velvirel.speakit_premium_life_time"

    /**
     * The feature codes are the distinct values 1 to 3.
     */
    const val PRO_FEATURE_NO_ADS = 1
    const val PRO_FEATURE_NO_RESTRICTION = 2
    const val PRO_FEATURE_UNLIMITED_TTS = 3

    /** Store product of each Pro voice coin pack, by its coin count. */
    @JvmField
    val PRO_COIN_PRODUCTS = listOf(20, 50, 125, 250, 500, 1250, 2500, 5000)
        .associateWith { "com.velvirel.speakit_pro_coins_$it" }


    @JvmStatic
    fun getIAPProductNameFromID(productId: String): String {
        // An ID that matches none of the four cases gets the generic name. For example,
        // "com.velvirel.speakit_pro_coins_50" yields "Text To Speech - Premium".
        return when (productId) {
            MONTHLY_SUBS -> {
                "Text To Speech - Premium For 1 Month"
            }
            HALF_YEARLY_SUBS -> {
                "Text To Speech - Premium For 6 Months"
            }
            YEARLY_SUBS -> {
                "Text To Speech - Premium For 1 Year"
            }
            LIFE_TIME_PURCHASE -> {
                "Text To Speech - Premium For Lifetime"
            }
            else -> {
                "Text To Speech - Premium"
            }
        }
    }
}
