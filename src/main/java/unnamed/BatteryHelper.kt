/*
 * Reads the battery charge as a percentage from the sticky battery-changed broadcast.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

object BatteryHelper {

    fun getBatteryLevel(context: Context): Int {
        val batteryIntent = getBatteryIntent(context)
        val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0
        val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, 0) ?: 0
        // A missing intent or zero scale gives 0 and avoids dividing by zero.
        if (scale == 0) return 0
        // For example, level 45 and scale 50 give 90.
        return (level * 100) / scale
    }

    fun getBatteryIntent(context: Context): Intent? {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver only returns the current sticky intent.
        return context.registerReceiver(null, intentFilter)
    }
}
