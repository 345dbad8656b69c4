/*
 * Holds the LiveData for VIP products and purchase results and passes the work to a
 * StoreProductsRepository. The repository is built on first use with viewModelScope and the base
 * class's errorLiveData. Each public method hands its LiveData to the matching repository call.
 */
package com.renmenex.chargingwallpaper.ui.vip.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.bean.store.PurchaseVerifySuccessBean
import com.renmenex.chargingwallpaper.base.bean.vip.VipProductsBean
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.StoreProductsRepository

class VipViewModel : BaseViewModel() {
    val paymentHelper by lazy { StoreProductsRepository(viewModelScope, errorLiveData) }

    // 产品列表数据
    private val productsLiveData by lazy { MutableLiveData<VipProductsBean>() }
    /**
     * The getter returns the same mutable instance, so code that holds it can post to it as well
     * as observe it.
     */
    val products: MutableLiveData<VipProductsBean> get() = productsLiveData

    // 购买结果数据
    private val purchaseResultLiveData by lazy { MutableLiveData<PurchaseVerifySuccessBean>() }
    val purchaseResult: MutableLiveData<PurchaseVerifySuccessBean> get() = purchaseResultLiveData

    /**
     * 加载可用的产品列表
     */
    fun loadProducts() {
        paymentHelper.loadProducts(products)
    }

    /**
     * 验证购买交易
     * @param json 购买数据
     * @param token 购买令牌
     * @param extraData 附加数据
     */
    fun verifyPurchase(json: String, token: String, extraData: String) {
        // The repository takes extraData before token, which is the reverse of this method's
        // parameter order.
        paymentHelper.verifyPurchase(json, extraData, token, purchaseResult)
    }
}
