package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.applovin.mediation.ads.MaxAdView
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.ad.admodel.GLNativeADModel
import com.renmenex.chargingwallpaper.ad.bannerAd.ui.BannerView
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean

/** The ad glue the screens call: rewarded videos, the small banner and the ads in wallpaper lists. */
object AdHelper {

    /** One ad row after every this many wallpapers. */
    private const val AD_INTERVAL = 9

    /**
     * Shows a rewarded video; [onRewarded] runs once it was watched. With no video loaded the user
     * is told so and the videos are loaded for the next try.
     */
    fun showRewardedAd(activity: Activity, onRewarded: () -> Unit) {
        val modules = ModuleManager.instance
        // The listeners live on the shared ModuleManager, so each call replaces the previous
        // caller's; the empty one drops an earlier completion handler.
        modules.setOnResultListener { onRewarded() }
        modules.setOnCompleteListener { }
        if (!modules.tryHandleActivity(activity)) {
            ToastUtils.show(activity.getString(R.string.common_no_ad))
            modules.initContextModules(activity.applicationContext)
            modules.initActivityModules(activity)
        }
    }

    /**
     * Puts a small banner into [container] for a non-VIP user; true when one was added. [autoLoad]
     * starts loading it at once.
     */
    fun loadSmallBanner(container: ViewGroup, autoLoad: Boolean): Boolean {
        if (!VipManager.isAdEnabled()) return false
        // Without a lifecycle owner the container is left untouched.
        val owner = ActivityUtils.findActivity(container.context) as? LifecycleOwner ?: return false
        // Clears an earlier banner so repeated calls do not stack them.
        container.removeAllViews()
        container.addView(
            BannerView(container.context, owner.lifecycle, "smallBanner", bannerType = 1002, autoLoad = autoLoad)
        )
        return true
    }

    /** The wallpaper list with an ad row after every [AD_INTERVAL] wallpapers. */
    fun insertAds(list: List<BaseMultiBean>): MutableList<BaseMultiBean> {
        // 20 wallpapers give 22 rows, with ads after the 9th and 18th; a list of exactly 9 ends
        // with an ad.
        val result = ArrayList<BaseMultiBean>(list.size + list.size / AD_INTERVAL)
        list.forEachIndexed { index, bean ->
            result.add(bean)
            if ((index + 1) % AD_INTERVAL == 0) {
                result.add(GLNativeADModel().apply {
                    adId = "wallpaper_native"
                    adFrom = "applovin"
                })
            }
        }
        return result
    }

    /**
     * A tap on a list row: an ad row opens no preview, and the tap is reported as the house ad's
     * action (operateType 2; a shown banner reports 1). True when the row was an ad.
     */
    fun onAdRowClick(item: BaseMultiBean): Boolean {
        val ad = item as? GLNativeADModel ?: return false
        // An ad row without adId reports nothing but still counts as an ad.
        ad.adId?.let { SetupWallpaperBus.getSharedViewModel().glBannerAction.postValue(it to 2) }
        return true
    }
}

/** Shows the ad of a list ad row in this container, loading it the first time. */
fun ViewGroup.attachAd(item: GLNativeADModel, adType: Int) {
    // The view is stored on the item, so a recycled row shows the same, already loaded ad.
    val adView = item.ad as? View ?: MaxAdView("${item.adId}_$adType", context).also {
        it.loadAd()
        item.ad = it
    }
    if (adView.parent === this) return
    (adView.parent as? ViewGroup)?.removeView(adView)
    removeAllViews()
    addView(adView)
}
