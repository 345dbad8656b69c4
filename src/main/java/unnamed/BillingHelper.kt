package unnamed

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * The app's wrapper over Google Play billing for the VIP subscriptions: lists the plans, runs a
 * purchase and finishes it once the server has verified it. A flow that ends without a purchase
 * posts refreshVipStoreError, which only hides the VIP page's spinner.
 */
class BillingHelper private constructor() : BillingClient.PurchasesUpdatedListener {

    /**
     * This object is the client's listener, so every purchase update arrives in onPurchasesUpdated
     * below.
     */
    private val client = BillingClient.newClient(this)
    private var productsCallback: ((List<Any>) -> Unit)? = null
    /**
     * Only one purchase is tracked. A second purchase call replaces it, and the earlier result is
     * never completed.
     */
    private var pendingPurchase: PurchaseResult? = null

    fun setProductsCallback(callback: (List<Any>) -> Unit): BillingHelper {
        productsCallback = callback
        return this
    }

    /** An answer that is not OK gives the callback an empty list. */
    fun queryProductList(productIds: List<String>) {
        client.queryProductDetailsAsync(productIds, BillingClient.SUBS) { code, details ->
            productsCallback?.invoke(if (code == BillingClient.OK) details else emptyList())
        }
    }

    fun purchase(activity: Activity, skuDetail: Any): PurchaseResult {
        val result = PurchaseResult()
        // Set before the flow starts, so the update that ends the flow finds this result.
        pendingPurchase = result
        client.launchBillingFlow(activity, skuDetail as ProductDetails)
        return result
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        // Taken and cleared first, so an update that comes with no purchase in flight completes
        // nothing.
        val result = pendingPurchase
        pendingPurchase = null
        if (responseCode == BillingClient.OK && !purchases.isNullOrEmpty()) {
            // The same result is completed once for each purchase in the update.
            purchases.forEach { result?.complete(it.originalJson, it.purchaseToken) }
        } else {
            // A cancelled or failed flow, or one that returns no purchases, only hides the
            // spinner.
            SetupWallpaperBus.getSharedViewModel().refreshVipStoreError.postValue(Unit)
        }
    }

    /** Finishes a verified purchase so Play does not refund it. */
    fun consume(purchaseToken: String, type: Int) {
        client.consumeAsync(purchaseToken) { _, _ -> }
    }

    /** A purchase in progress; [whenComplete] gets its JSON and token once it is paid. */
    class PurchaseResult {
        private var action: ((String, String) -> Unit)? = null

        /**
         * Only the last action is kept. Completing before an action is set does nothing.
         */
        fun whenComplete(action: (json: String, purchaseToken: String) -> Unit) {
            this.action = action
        }

        fun complete(json: String, purchaseToken: String) {
            action?.invoke(json, purchaseToken)
        }
    }

    companion object {
        /**
         * Created eagerly when the companion is first used, and the billing client with it.
         */
        private val instance = BillingHelper()

        fun getInstance(): BillingHelper = instance
    }
}

/** The plan's name as the store lists it. */
fun Any.displayName(): String = (this as ProductDetails).title

/**
 * These extensions throw ClassCastException unless the receiver is a ProductDetails.
 */
fun Any.displayPrice(): String = (this as ProductDetails).formattedPrice

fun Any.productId(): String = (this as ProductDetails).productId

fun Any.sku(): String = productId()

/** The plan's billing period, e.g. "P1M". */
fun Any.subscriptionPeriod(): String = (this as ProductDetails).billingPeriod
