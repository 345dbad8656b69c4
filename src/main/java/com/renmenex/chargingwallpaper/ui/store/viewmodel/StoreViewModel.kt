package com.renmenex.chargingwallpaper.ui.store.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.bean.store.PurchaseVerifySuccessBean
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.StoreProductsRepository

class StoreViewModel : BaseViewModel() {

    /**
     * The repository is built lazily, on the first verifyReward. Its failures go to errorLiveData
     * and its results to the LiveData passed in.
     */
    private val repository by lazy { StoreProductsRepository(viewModelScope, errorLiveData) }

    /** The server's answer to a watched rewarded ad: the new coin balance and the reward item. */
    val purchaseVerifyLiveData by lazy { MutableLiveData<PurchaseVerifySuccessBean>() }

    /**
     * Asks the server for the reward of a watched ad; [adCount] is the item's count so far.
     */
    fun verifyReward(productId: String, adCount: Int) {
        repository.rewardVideoVerify(productId, adCount, purchaseVerifyLiveData)
    }
}
