/*
 * Turns battery broadcasts into percent updates for the lock screen: register creates one receiver
 * on the application context and keeps it, unregister removes it and forgets it, so a later
 * register starts afresh.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Follows ACTION_BATTERY_CHANGED while registered and hands each level, in percent, to
 * [LockScreenManager]'s progress callback. Registering again while registered does nothing.
 */
object BatteryMonitor {

    private var receiver: BroadcastReceiver? = null

    fun register() {
        if (receiver != null) return
        val batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                // A missing scale reads as 0 and is skipped, which avoids dividing by zero; level
                // 45 of scale 50 gives 90.
                if (scale > 0) {
                    LockScreenManager.dispatchProgress(level * 100 / scale)
                }
            }
        }
        receiver = batteryReceiver
        AppContextProvider.appContext()
            .registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    fun unregister() {
        receiver?.let { AppContextProvider.appContext().unregisterReceiver(it) }
        receiver = null
    }
}
