/*
 * One playback-start choice: an id, a display title and a mutable selection flag, with Gson keys
 * matching the field names.
 */
package com.velvirel.text2speech.models

import com.google.gson.annotations.SerializedName

data class PlayFromOption(
    @SerializedName(value = "id")
    val id: Int,
    @SerializedName(value = "title")
    val title: String,
    @SerializedName(value = "isSelected")
    var isSelected: Boolean = false
)
