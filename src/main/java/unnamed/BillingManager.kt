package unnamed

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.renmenex.chargingwallpaper.base.bean.store.PurchaseVerifySuccessBean
import com.renmenex.chargingwallpaper.base.bean.store.SkuItem
import com.renmenex.chargingwallpaper.base.bean.store.StoreItem
import com.renmenex.chargingwallpaper.base.bean.store.StoreProductsBean
import kotlinx.coroutines.MainScope

/**
 * The coin store's products: the server's list, whose type-3 item is the monthly reward for
 * watched ads and whose other items are sold through Google Play (type 2, as the store screen
 * reads it, a subscription; any other type coins). Results reach the
 * store screen as refreshStoreList, refreshStoreReward and refreshStoreError. Must be created on
 * the main thread.
 */
class BillingManager private constructor() : BillingClient.PurchasesUpdatedListener {

    private val client = BillingClient.newClient(this)
    private val errorLiveData = MutableLiveData<ErrorInfo>()
    /**
     * Requests run in MainScope, which is never cancelled while this singleton lives.
     */
    private val repository = StoreProductsRepository(MainScope(), errorLiveData)
    private val productsLiveData = MutableLiveData<StoreProductsBean>()
    private val verifyLiveData = MutableLiveData<PurchaseVerifySuccessBean>()
    private val bus get() = SetupWallpaperBus.getSharedViewModel()

    private var monthlyItem: StoreItem? = null
    private var skuList: List<SkuItem>? = null

    init {
        // observeForever must be called on the main thread, hence the rule about creating this on
        // the main thread. The observers are never removed.
        productsLiveData.observeForever { onProductsLoaded(it) }
        verifyLiveData.observeForever { onPurchaseVerified(it) }
        // Any failed repository request ends the store screen's wait.
        errorLiveData.observeForever { bus.refreshStoreError.postValue(Unit) }
    }

    fun getMonthlyItem(): StoreItem? = monthlyItem

    /** Returns the packs loaded so far and reloads them; refreshStoreList brings the new list. */
    fun getSkuList(): List<SkuItem>? {
        repository.getStoreProductsList(productsLiveData)
        return skuList
    }

    fun launchPurchase(activity: Activity, skuDetails: Any) {
        client.launchBillingFlow(activity, skuDetails as ProductDetails)
    }

    private fun onProductsLoaded(bean: StoreProductsBean) {
        val items = bean.productVos.orEmpty()
        // Only the first type-3 item is kept. It is null when the list has none.
        monthlyItem = items.firstOrNull { it.type == 3 }
        // Posted before the Play query, so the reward shows even if Play answers with an error.
        bus.refreshStoreReward.postValue(Unit)
        // Items without a productId are dropped because Play can only be asked by id. This keeps
        // the !! below from failing.
        val packs = items.filter { it.type != 3 && it.productId != null }
        client.queryProductDetailsAsync(packs.map { it.productId!! }, BillingClient.INAPP) { code, details ->
            val list = if (code != BillingClient.OK) emptyList() else details.map { detail ->
                SkuItem(packs.first { it.productId == detail.productId }.image, detail)
            }
            // Stored before posting, so a getSkuList call made after refreshStoreList returns this
            // list.
            skuList = list
            bus.refreshStoreList.postValue(list)
        }
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        // A cancelled or failed flow, or one with no purchases, reports an error and verifies
        // nothing.
        if (responseCode != BillingClient.OK || purchases.isNullOrEmpty()) {
            bus.refreshStoreError.postValue(Unit)
            return
        }
        purchases.forEach {
            // Each purchase is verified on its own. Each answer arrives through verifyLiveData in
            // onPurchaseVerified.
            repository.verifyPurchase(it.originalJson, VipManager.getReferrer(), it.purchaseToken, verifyLiveData)
        }
    }

    /** A verified pack is consumed so it can be bought again; the server's balance is stored. */
    private fun onPurchaseVerified(bean: PurchaseVerifySuccessBean) {
        // The pack is consumed only when the server returns its token.
        bean.purchaseToken?.let { client.consumeAsync(it) { _, _ -> } }
        VipManager.setGold(bean.gold)
        bus.refreshStoreError.postValue(Unit)
    }

    companion object {
        private val instance = BillingManager()

        fun getInstance(): BillingManager = instance
    }
}
