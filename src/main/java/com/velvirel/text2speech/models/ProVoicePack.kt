/*
 * Derives each coin pack's store product ID, validity period, approximate character and minute
 * allowance and discount from its coin count, using the companion's lookup tables; discounts
 * compare against the first entry of PACKS.
 */
package com.velvirel.text2speech.models

import com.velvirel.text2speech.constants.IAPIDs
import kotlin.math.roundToInt

data class ProVoicePack(
    val coins: Int,
    val price: Double,
    val priceLabel: String,
) {
    val productId: String?
        get() = IAPIDs.PRO_COIN_PRODUCTS[coins]

    val pricePerCoin: Double
        get() = price / coins

    /**
     * Coin counts in neither map get 1 month; a weeks-only pack such as 20 coins gets 0.
     */
    val validMonths: Int
        get() = VALID_MONTHS[coins] ?: if (VALID_WEEKS.containsKey(coins)) 0 else 1

    val validWeeks: Int
        get() = VALID_WEEKS[coins] ?: 0

    val approxCharacters: Int
        get() = coins * CHARACTERS_PER_COIN

    /**
     * E.g. 20 coins give 4000 characters, so 4 minutes; a rounded result of 0 is raised to 1.
     */
    val approxMinutes: Int
        get() = ((approxCharacters.toDouble() / CHARACTERS_PER_MINUTE.toDouble()).roundToInt())
            .coerceAtLeast(1)

    /**
     * For 125 coins, 4.49/125 against 1.49/20 yields about 52%; packs dearer per coin report 0.
     */
    fun discountPercent(): Int {
        val basePerCoin = PACKS.first().pricePerCoin
        return (((1.0 - pricePerCoin / basePerCoin) * 100.0).roundToInt()).coerceAtLeast(0)
    }

    companion object {
        const val DEFAULT_COINS = 125
        const val CHARACTERS_PER_COIN = 200
        const val CHARACTERS_PER_MINUTE = 1000

        val PLAN_COINS = listOf(20, 50, 500, 2500)
        val VALID_MONTHS = mapOf(
            50 to 1,
            125 to 2,
            250 to 3,
            500 to 6,
            1250 to 5,
            2500 to 12,
            5000 to 12,
        )
        val VALID_WEEKS = mapOf(20 to 1)

        @JvmField
        val PACKS = listOf(
            ProVoicePack(20, 1.49, "$1.49"),
            ProVoicePack(50, 2.99, "$2.99"),
            ProVoicePack(125, 4.49, "$4.49"),
            ProVoicePack(250, 8.99, "$8.99"),
            ProVoicePack(500, 14.99, "$14.99"),
            ProVoicePack(1250, 29.99, "$29.99"),
            ProVoicePack(2500, 59.99, "$59.99"),
            ProVoicePack(5000, 119.99, "$119.99"),
        )

        /**
         * Gives 2 for 125 coins and falls back to 0 when no pack matches.
         */
        val DEFAULT_INDEX: Int
            get() = PACKS.indexOfFirst { it.coins == DEFAULT_COINS }.coerceAtLeast(0)
    }
}
