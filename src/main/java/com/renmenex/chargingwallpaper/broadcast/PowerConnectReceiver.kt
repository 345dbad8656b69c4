/*
 * Turns charger plug and unplug broadcasts into true and false values on
 * ChargeListenerViewModel.powerStateLiveData, which is shared across the process.
 */
package com.renmenex.chargingwallpaper.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.renmenex.chargingwallpaper.charge.viewmodel.ChargeListenerViewModel

import unnamed.Logger

class PowerConnectReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_POWER_CONNECTED -> {
                // Posts only while some observer is active, so a plug event is dropped if no
                // observer is active.
                if (ChargeListenerViewModel.powerStateLiveData.hasActiveObservers()) {
                    // postValue delivers true on the main thread later rather than synchronously.
                    ChargeListenerViewModel.powerStateLiveData.postValue(true)
                    Logger.log("showAnimation --> post")
                }
            }

            Intent.ACTION_POWER_DISCONNECTED -> {
                if (ChargeListenerViewModel.powerStateLiveData.hasActiveObservers()) {
                    ChargeListenerViewModel.powerStateLiveData.postValue(false)
                    Logger.log("showAnimation --> post")
                }
            }
        }
    }
}
