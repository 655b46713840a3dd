/*
 * Turns the billing library's consume callback into the result of a suspended coroutine, resuming
 * it with true only for response code 0; the string argument is ignored.
 */
package com.velvirel.text2speech.billing

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation as a90
import com.android.billingclient.api.ConsumeResponseListener as bo0
import com.android.billingclient.api.BillingResult as e00

class ConsumeResponseListener(val continuation: a90<Boolean>) : bo0 {
    override fun onConsumeResponse(result: e00, text: String) {
        if (continuation.isActive) continuation.resume(result.responseCode == 0)
    }
}
