/*
 * A base ViewModel that gives subclasses a shared channel for reporting ErrorInfo failures.
 */
package com.renmenex.chargingwallpaper.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import unnamed.ErrorInfo

open class BaseViewModel : ViewModel() {
    /**
     * Created on first access, so view models that never report an error never allocate it.
     */
    val errorLiveData: MutableLiveData<ErrorInfo> by lazy {
        MutableLiveData()
    }
}
