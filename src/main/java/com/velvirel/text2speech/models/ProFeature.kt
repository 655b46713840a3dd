/*
 * One premium feature entry: an id, a display title and a drawable resource id, Serializable with
 * Gson keys matching the fields.
 */
package com.velvirel.text2speech.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProFeature(
    @SerializedName(value = "id")
    var id: Int,
    @SerializedName(value = "title")
    var title: String,
    @SerializedName(value = "iconId")
    var iconId: Int
) : Serializable
