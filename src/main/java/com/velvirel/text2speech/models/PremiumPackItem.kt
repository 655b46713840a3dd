/*
 * Describes one purchasable pack with its id, title, duration and price as text, an IAPType, its
 * list position and selection state. It also holds purchase, discount and special-offer fields,
 * which default to false, 0 and false. Gson keys mirror the field names, and it can be
 * Java-serialized.
 */
package com.velvirel.text2speech.models

import com.google.gson.annotations.SerializedName
import com.velvirel.text2speech.constants.IAPType
import java.io.Serializable

data class PremiumPackItem(
    @SerializedName(value = "id")
    var id: String,
    @SerializedName(value = "title")
    var title: String,
    @SerializedName(value = "duration")
    var duration: String,
    @SerializedName(value = "price")
    var price: String,
    @SerializedName(value = "type")
    var type: IAPType,
    @SerializedName(value = "selected")
    var selected: Boolean,
    @SerializedName(value = "position")
    var position: Int,
    @SerializedName(value = "isPurchased")
    var isPurchased: Boolean = false,
    @SerializedName(value = "discountPercent")
    var discountPercent: Int = 0,
    @SerializedName(value = "isSpecialOffer")
    var isSpecialOffer: Boolean = false
) : Serializable
