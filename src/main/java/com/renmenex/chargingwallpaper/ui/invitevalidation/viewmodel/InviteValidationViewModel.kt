/*
 * Keeps the invite-validation screen's results in three LiveData fields and forwards each request
 * to InviteRepository. Each public method hands the repository the LiveData that is to receive
 * that call's result. Callers observe these fields, and errorLiveData from BaseViewModel.
 */
package com.renmenex.chargingwallpaper.ui.invitevalidation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.bean.invite.InviteInfoBean
import com.renmenex.chargingwallpaper.base.bean.invite.InviteInputStatusBean
import com.renmenex.chargingwallpaper.base.bean.user.SignAfterBean
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.InviteRepository

/**
 * @Description 邀请验证页面Vm
 */
class InviteValidationViewModel : BaseViewModel() {
    /**
     * Built on the first request. It gets viewModelScope, which is cancelled when this ViewModel
     * is cleared, and reports failures through errorLiveData.
     */
    private val repository by lazy {
        InviteRepository(viewModelScope,
            errorLiveData)
    }
    /**
     * Each LiveData is created lazily on first access, so observers and the repository share the
     * same instance.
     */
    val inviteInfoLiveData by lazy { MutableLiveData<InviteInfoBean>() }
    val signLiveData by lazy { MutableLiveData<SignAfterBean>() }
    val inputStatusLiveData by lazy { MutableLiveData<InviteInputStatusBean>() }

    fun fetchInputStatus() {
        repository.fetchInputStatus(inputStatusLiveData)
    }

    fun requestInviteInfo() {
        repository.fetchInviteInfo(inviteInfoLiveData)
    }

    fun redeemInviteCode(inviteCode: String) {
        // The code string is passed on unchecked, so empty or blank input reaches the repository
        // as is.
        repository.redeem(inviteCode, signLiveData)
    }
}
