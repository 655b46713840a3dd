/*
 * Holds one purchase record and, as soon as it is constructed, derives validTime by adding the
 * period matching productId to purchaseTime. The getters turn productId into a display name and
 * the two times into strings, and the lifetime product is shown as "Life Time" in place of an end
 * date.
 */
package com.velvirel.text2speech.models

import com.bumptech.glide.d_2
import java.io.Serializable
import java.util.Calendar
import com.google.gson.annotations.SerializedName as b_2

data class ExistingPurchaseInfo(

    @b_2("orderId")
    var orderId: String,
    @b_2("productId")
    var productId: String,
    @b_2("purchaseTime")
    var purchaseTime: Long,
    @b_2("validTime")
    var validTime : Long = 0L
) : Serializable {
    init {
        calculateValidTime()
    }

    /**
     * Runs from init, so any validTime passed to the constructor or set before it is overwritten.
     * An ID with no case here, such as the lifetime product, leaves validTime equal to
     * purchaseTime.
     */
    private fun calculateValidTime() {
        val purchaseCalendar = Calendar.getInstance().apply {
            timeInMillis = purchaseTime
        }

        when (productId) {
            "com.velvirel.speakit_premium_yearly" -> {
                purchaseCalendar.add(Calendar.YEAR, 1)
            }
            "com.velvirel.speakit_premium_half_yearly" -> {
                purchaseCalendar.add(Calendar.MONTH, 6)
            }
            "com.velvirel.speakit_premium_monthly" -> {
                // Calendar.add clamps the day of month, so a purchase on 31 January plus one month
                // lands on the last day of February.
                purchaseCalendar.add(Calendar.MONTH, 1)
            }
        }

        validTime = purchaseCalendar.timeInMillis
    }

    fun getProductName() : String {
        return when(productId) {
            "com.velvirel.speakit_premium_monthly" -> "Premium For 1 Month"
            "com.velvirel.speakit_premium_yearly" -> "Premium For 1 Year"
            "com.velvirel.speakit_premium_half_yearly" -> "Premium For 6 Months"
            "com.velvirel.speakit_premium_life_time" -> "Premium For Lifetime"
            else -> "Premium"
        }
    }

    fun getPurchaseTimeString() = d_2.k(purchaseTime)
    fun getPurchaseValidTimeString() = if (productId == "com.velvirel.speakit_premium_life_time") "Life Time"
    else d_2.k(validTime)

}
