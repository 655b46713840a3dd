/*
 * Pairs a description text with an int icon id, using Gson key names.
 */
package com.velvirel.text2speech.models

import com.google.gson.annotations.SerializedName as b_2

data class WelcomeMessage(@field:b_2("desc") var desc: String, @field:b_2("iconId") var iconId: Int)
