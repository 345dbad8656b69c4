package unnamed

import com.renmenex.chargingwallpaper.base.bean.banner.BannerAdBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.SearchChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.invite.InviteInfoBean
import com.renmenex.chargingwallpaper.base.bean.invite.InviteInputStatusBean
import com.renmenex.chargingwallpaper.base.bean.store.PurchaseVerifySuccessBean
import com.renmenex.chargingwallpaper.base.bean.store.StoreProductsBean
import com.renmenex.chargingwallpaper.base.bean.user.SignAfterBean
import com.renmenex.chargingwallpaper.base.bean.user.UserBean
import com.renmenex.chargingwallpaper.base.bean.vip.VipProductsBean
import com.renmenex.chargingwallpaper.base.bean.wallpaper.VideoWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperBean
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperPanoramaBean
import com.renmenex.chargingwallpaper.base.result.ApiResult
import com.renmenex.chargingwallpaper.base.result.ApiResultAuthDevice
import okhttp3.ResponseBody

/**
 * The content server's API. Each call is a POST to `<base URL>api/<method name>` whose body is the
 * encrypted parameters (`body`, empty for calls without parameters) and whose headers come from
 * [BaseRepository]; the answer is the JSON envelope `{code, message, data}`.
 */
interface ApiService {
    /**
     * The one call whose envelope is ApiResultAuthDevice rather than ApiResult.
     */
    suspend fun requestAuthDevice(body: String, headers: Map<String, String>): ApiResultAuthDevice<UserBean>

    /** Looks up one charging wallpaper by its swId. */
    suspend fun unlockChargingWallpaper(body: String, headers: Map<String, String>): ApiResult<SearchChargingWallpaperBean>

    suspend fun reportGLBannerAction(body: String, headers: Map<String, String>): ApiResult<Any>

    /**
     * No parameters, so the body sent is empty.
     */
    suspend fun getStoreProductsList(headers: Map<String, String>): ApiResult<StoreProductsBean>

    suspend fun rewardVideoVerify(body: String, headers: Map<String, String>): ApiResult<PurchaseVerifySuccessBean>

    suspend fun verifyPurchase(body: String, headers: Map<String, String>): ApiResult<PurchaseVerifySuccessBean>

    suspend fun vipProducts(headers: Map<String, String>): ApiResult<VipProductsBean>

    /** Still-image (type 1), video (type 2) and panorama (type 3) wallpaper pages. */
    suspend fun wallpaperList(body: String, headers: Map<String, String>): ApiResult<WallpaperBean>

    suspend fun videoWallpaperList(body: String, headers: Map<String, String>): ApiResult<VideoWallpaperBean>

    suspend fun panoramaWallpaperList(body: String, headers: Map<String, String>): ApiResult<WallpaperPanoramaBean>

    suspend fun bannerAd(body: String, headers: Map<String, String>): ApiResult<BannerAdBean>

    /** Pages of the user's collected wallpapers, by type as for the lists. */
    suspend fun collectList(body: String, headers: Map<String, String>): ApiResult<WallpaperBean>

    suspend fun videoCollectList(body: String, headers: Map<String, String>): ApiResult<VideoWallpaperBean>

    suspend fun panoramaCollectList(body: String, headers: Map<String, String>): ApiResult<WallpaperPanoramaBean>

    /**
     * data is untyped here; only the envelope's code and message carry a known shape.
     */
    suspend fun collect(body: String, headers: Map<String, String>): ApiResult<Any>

    suspend fun cancelCollect(body: String, headers: Map<String, String>): ApiResult<Any>

    suspend fun reportDownload(body: String, headers: Map<String, String>): ApiResult<Any>

    suspend fun inviteInputStatus(headers: Map<String, String>): ApiResult<InviteInputStatusBean>

    suspend fun inviteInfo(headers: Map<String, String>): ApiResult<InviteInfoBean>

    suspend fun inviteRedeem(body: String, headers: Map<String, String>): ApiResult<SignAfterBean>

    /** A GET of an absolute file URL (wallpaper images and videos). */
    suspend fun downloadFile(url: String): ResponseBody
}
