/*
 * Builds a SplashRepository lazily from the view model's coroutine scope and error LiveData;
 * startSplash passes splashLiveData to its loadSplash for observers.
 */
package com.renmenex.chargingwallpaper.ui.splash.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.SplashRepository

class SplashViewModel : BaseViewModel() {
    val loader by lazy {
        SplashRepository(
            viewModelScope,
            errorLiveData
        )
    }
    val splashLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun startSplash() {
        loader.loadSplash(splashLiveData)
    }
}
