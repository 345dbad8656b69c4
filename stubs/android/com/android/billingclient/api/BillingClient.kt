// Stand-in for Google Play billing's com.android.billingclient.api.BillingClient
// (com.android.billingclient:billing, a Play service not reachable here). Plain stand-in that answers
// unpaid: it lists every product asked for (title = product id, no price), and every purchase flow
// ends as cancelled by the user, so no purchase completes. Only a test may set [testPurchase], the
// purchase the next flow then completes with. Answers arrive on the main thread.
package com.android.billingclient.api

import android.app.Activity
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener) {

    private val handler = Handler(Looper.getMainLooper())

    fun queryProductDetailsAsync(
        productIds: List<String>,
        productType: String,
        listener: (responseCode: Int, details: List<ProductDetails>) -> Unit
    ) {
        val details = productIds.map { ProductDetails(it, it, "", "") }
        handler.post { listener(OK, details) }
    }

    /** Starts the purchase of [details]; the answer goes to the PurchasesUpdatedListener. */
    fun launchBillingFlow(activity: Activity, details: ProductDetails): Int {
        val purchase = testPurchase
        testPurchase = null
        handler.post {
            if (purchase != null) {
                purchasesListener.onPurchasesUpdated(OK, listOf(purchase))
            } else {
                purchasesListener.onPurchasesUpdated(USER_CANCELED, null)
            }
        }
        return OK
    }

    fun consumeAsync(purchaseToken: String, listener: (responseCode: Int, purchaseToken: String) -> Unit) {
        handler.post { listener(OK, purchaseToken) }
    }

    fun interface PurchasesUpdatedListener {
        fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?)
    }

    companion object {
        const val OK = 0
        const val USER_CANCELED = 1

        const val SUBS = "subs"
        const val INAPP = "inapp"

        /** Set only by a test: the purchase the next billing flow completes with. */
        @JvmStatic
        var testPurchase: Purchase? = null

        fun newClient(listener: PurchasesUpdatedListener): BillingClient = BillingClient(listener)
    }
}
