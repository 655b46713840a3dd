package com.velvirel.text2speech.credits

import com.google.gson.reflect.TypeToken

class PendingChargeStore {
    // Full generic list type, so Gson can read a list of pending charges back.
    private val type = object : TypeToken<List<Pending>>() {}.type

    /** A pending charge: its task ids and its description. */
    data class Pending(val taskIds: List<String>, val description: String)
}
