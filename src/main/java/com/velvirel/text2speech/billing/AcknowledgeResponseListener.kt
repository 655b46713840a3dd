/*
 * Turns the billing library's acknowledge callback into the result of a suspended coroutine,
 * resuming it with true only for response code 0.
 */
package com.velvirel.text2speech.billing

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation as a90
import com.android.billingclient.api.BillingResult as e00
import com.android.billingclient.api.AcknowledgePurchaseResponseListener as e5

class AcknowledgeResponseListener(private val continuation: a90<Boolean>) : e5 {
    override fun onAcknowledgePurchaseResponse(result: e00) {
        // The isActive check avoids resuming a continuation that was cancelled or already resumed.
        if (continuation.isActive) continuation.resume(result.responseCode == 0)
    }
}
