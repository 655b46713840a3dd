package app.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * The home screen's billing link: the activity a billing client is built for, the client once it
 * is built, and the listener of its purchase updates.
 */
interface IapBillingTasks : PurchasesUpdatedListener {
    val activity: Activity
    var billingClient: BillingClient?
}
