/*
 * Pairs a script with its options and converts the pair to and from JSON with Gson; fromJson
 * returns null instead of throwing when parsing fails.
 */
package com.velvirel.text2speech.models

import com.google.gson.Gson as JsonHelper

data class ProTtsRequest(
    val text: String,
    val options: GeminiTtsOptions
) {
    fun toJson(): String = JsonHelper().toJson(this)

    companion object {
        fun fromJson(json: String?): ProTtsRequest? {
            return runCatching {
                JsonHelper().fromJson(json, ProTtsRequest::class.java) as ProTtsRequest?
            }.getOrNull()
        }
    }
}
