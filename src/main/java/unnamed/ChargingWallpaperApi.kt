package unnamed

import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperCategoryBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperUnlockBean
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableInfo
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableReward
import com.renmenex.chargingwallpaper.base.result.ApiResult

/**
 * The content server's charging-wallpaper and lucky-draw API, called as [ApiService] is.
 */
interface ChargingWallpaperApi {
    /** The four rows of the charging-wallpaper tab (categories 1 to 4). */
    suspend fun listOne(body: String, headers: Map<String, String>): ApiResult<ChargingWallpaperBean>

    /**
     * Row 2. listThree and listFour below are rows 3 and 4.
     */
    suspend fun listTwo(body: String, headers: Map<String, String>): ApiResult<ChargingWallpaperBean>

    suspend fun listThree(body: String, headers: Map<String, String>): ApiResult<ChargingWallpaperBean>

    suspend fun listFour(body: String, headers: Map<String, String>): ApiResult<ChargingWallpaperBean>

    /**
     * Takes no body, only the headers.
     */
    suspend fun guessLikeCategory(headers: Map<String, String>): ApiResult<ChargingWallpaperCategoryBean>

    suspend fun categoryAnimList(body: String, headers: Map<String, String>): ApiResult<ChargingWallpaperBean>

    /** Unlocks with coins. */
    suspend fun unlock(body: String, headers: Map<String, String>): ApiResult<ChargingWallpaperUnlockBean>

    /** Unlocks after the rewarded videos. */
    suspend fun adUnlock(body: String, headers: Map<String, String>): ApiResult<ChargingWallpaperUnlockBean>

    /** Records a free or VIP wallpaper being unlocked, and one being set. */
    suspend fun chargingWallpaperDetail(body: String, headers: Map<String, String>): ApiResult<Any>

    /**
     * The super-wallpaper counterpart of chargingWallpaperDetail.
     */
    suspend fun superWallpaperDetail(body: String, headers: Map<String, String>): ApiResult<Any>

    /**
     * Takes no body. The answer is the turntable's TurntableInfo.
     */
    suspend fun getTurntableInfo(headers: Map<String, String>): ApiResult<TurntableInfo>

    /**
     * The answer is the TurntableReward the draw gives.
     */
    suspend fun getTurntableReward(body: String, headers: Map<String, String>): ApiResult<TurntableReward>
}
