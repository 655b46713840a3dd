package com.velvirel.text2speech.billing

import kotlin.coroutines.resume

import unnamed.a90
import unnamed.bo0
import unnamed.e00

class ConsumeResponseListener(val continuation: a90<Boolean>) : bo0 {
    override fun onConsumeResponse(result: e00, text: String) {
        // The isActive check prevents resuming twice or after cancellation; only code 0 yields
        // true.
        if (continuation.isActive) continuation.resume(result.a == 0)
    }
}
