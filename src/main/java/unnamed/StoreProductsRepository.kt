/*
 * Loads store products and VIP plans and verifies rewarded videos and purchases through
 * AppNetwork's API service, posting each result into LiveData the caller supplies. Every method
 * hands the inherited launch a request lambda and a responseBlock. The two verify methods also
 * pass a requestParamBlock, and their requests use the sign argument that the list requests
 * ignore.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

import com.renmenex.chargingwallpaper.base.bean.store.PurchaseVerifySuccessBean
import com.renmenex.chargingwallpaper.base.bean.store.StoreProductsBean
import com.renmenex.chargingwallpaper.base.bean.vip.VipProductsBean
import kotlinx.coroutines.CoroutineScope

class StoreProductsRepository(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ErrorInfo>) : BaseRepository(coroutineScope, errorLiveData) {

    fun getStoreProductsList(storeListData: MutableLiveData<StoreProductsBean>) {
        // The unwrapped data is sent with postValue, so the update reaches observers on the main
        // thread even if this block runs elsewhere.
        launch(request = { _, params ->
            AppNetwork.apiService().getStoreProductsList(params).apiResult().data
        }, responseBlock = {
            storeListData.postValue(it)
        })
    }

    /**
     * The VIP subscription plans.
     */
    fun loadProducts(productsData: MutableLiveData<VipProductsBean>) {
        launch(request = { _, params ->
            AppNetwork.apiService().vipProducts(params).apiResult().data
        }, responseBlock = {
            productsData.postValue(it)
        })
    }

    //激励广告验证
    fun rewardVideoVerify(productId: String, paySource: Int, rewardGoldData: MutableLiveData<PurchaseVerifySuccessBean>) {
        // requestRewardVideoParam builds the params from productId and paySource.
        launch(requestParamBlock = {
            requestRewardVideoParam(productId, paySource)
        }, request = { sign, params ->
            AppNetwork.apiService().rewardVideoVerify(sign, params).apiResult().data
        }, responseBlock = {
            rewardGoldData.postValue(it)
        })
    }

    //验证内购
    fun verifyPurchase(payload: String, extraData: String, purchaseToken: String, couponNumData: MutableLiveData<PurchaseVerifySuccessBean>) {
        // The request returns the whole apiResult, not just data, so responseBlock can copy its
        // message onto data. purchaseToken is never sent and is only attached to the local result.
        // When data is null, both assignments are skipped and null is posted.
        launch(requestParamBlock = {
            requestPurchaseVerifyParam(payload, extraData)
        }, request = { sign, params ->
            AppNetwork.apiService().verifyPurchase(sign, params).apiResult()
        }, responseBlock = {
            it.data?.purchaseToken = purchaseToken
            it.data?.message = it.message
            couponNumData.postValue(it.data)
        })
    }
}
