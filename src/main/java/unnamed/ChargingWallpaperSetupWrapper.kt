package unnamed

import androidx.fragment.app.FragmentActivity
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity.ChargingWallpaperPreviewActivity

/**
 * Opens a charging wallpaper picked from a list: its preview, where it is downloaded, unlocked and
 * set.
 */
object ChargingWallpaperSetupWrapper {

    /**
     * Nothing is done here beyond opening the preview. The download, unlock and setup happen
     * there.
     */
    fun setup(bean: ChargingWallpaperInfoBean, activity: FragmentActivity) {
        ChargingWallpaperPreviewActivity.start(activity, bean)
    }
}
