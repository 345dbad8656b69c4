/*
 * A process-wide singleton that exposes three lazily created UnPeekLiveData channels: a Unit
 * event, a Boolean power state fed by PowerConnectReceiver, and a Unit dismiss signal.
 */
package com.renmenex.chargingwallpaper.charge.viewmodel

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.UnPeekLiveData

object ChargeListenerViewModel : ViewModel(){

    private val eventState : Lazy<UnPeekLiveData<Unit>> = lazy { UnPeekLiveData<Unit>() }

    private val powerState : Lazy<UnPeekLiveData<Boolean>> = lazy { UnPeekLiveData<Boolean>() }

    private val dismissState : Lazy<UnPeekLiveData<Unit>> = lazy { UnPeekLiveData<Unit>() }

    /**
     * Each getter returns the same instance every time, created on first read.
     */
    val eventLiveData : UnPeekLiveData<Unit>
        get() = eventState.value

    val powerStateLiveData : UnPeekLiveData<Boolean>
        get() = powerState.value

    val dismissLiveData : UnPeekLiveData<Unit>
        get() = dismissState.value
}
