package unnamed

import android.content.res.Resources
import androidx.annotation.DimenRes
import com.renmenex.chargingwallpaper.base.application.BaseApplication

/** dp to px, rounded to the nearest pixel, e.g. 10f at density 3 gives 30. */
object DensityUtils {
    /**
     * Uses the system display density, not the density of an activity's configuration.
     */
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/** sp to px (follows the user's font scale), rounded to the nearest pixel. */
fun sp2px(sp: Float): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()

/** A dimension resource of the app in px. */
object DimensionUtils {
    // getDimensionPixelSize rounds, and gives at least 1 px for a size that is not zero.
    fun dimenToPx(@DimenRes id: Int): Int = BaseApplication.baseInstance.resources.getDimensionPixelSize(id)
}

/** The screen size in px. */
object ScreenInfo {
    fun width(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun height(): Int = Resources.getSystem().displayMetrics.heightPixels
}
