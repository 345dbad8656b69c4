/*
 * Sends the app's API calls to the content server as plain HTTP requests and turns the answers
 * into typed results. A method on the shared Service hands its name to call, which wraps the
 * result type in ApiResult, and on to post. post builds the URL from baseUrl, "api/" and the
 * method name, sends the body as text and parses the JSON into the reified type. execute runs the
 * request on the IO dispatcher and turns an unsuccessful answer into an HttpCodeException. The
 * client and the Service are created lazily on first use, and baseUrl is read again for every
 * request, so a changed system property applies from the next call on.
 */
package unnamed

import com.renmenex.chargingwallpaper.base.bean.banner.BannerAdBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperCategoryBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperUnlockBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.SearchChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.invite.InviteInfoBean
import com.renmenex.chargingwallpaper.base.bean.invite.InviteInputStatusBean
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableInfo
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableReward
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
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * The app's network entry: the content server's base URL and its two APIs, both served over the
 * one [HttpClientHolder] client.
 */
object AppNetwork {
    /** The system property that points the app at its content server (tests and the start set it). */
    const val BASE_URL_PROPERTY = "chargingwallpaper.baseUrl"
    /**
     * Used only while the system property is unset; a set value works with or without a trailing
     * "/", since baseUrl adds exactly one.
     */
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8765/"

    /**
     * Created by the first request from a new HttpClientHolder; every API call and file download
     * then shares this one client.
     */
    private val client by lazy { HttpClientHolder().okHttpClient }
    /**
     * One Service instance backs both getters below, so apiService() and getChargingWallpaperApi()
     * return the same object.
     */
    private val service by lazy { Service() }

    /** The content server's base URL, ending with "/". */
    fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL).removeSuffix("/") + "/"

    fun apiService(): ApiService = service

    fun getChargingWallpaperApi(): ChargingWallpaperApi = service

    /**
     * The blocking OkHttp call runs off the caller's thread. An answer outside 200..299 is closed
     * before throwing, which releases its connection. A success with no body also throws, carrying
     * its 2xx code. The caller owns the returned body and must close it, as post does with use.
     */
    private suspend fun execute(request: Request): ResponseBody = withContext(Dispatchers.IO) {
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            throw HttpCodeException(response.code)
        }
        response.body ?: throw HttpCodeException(response.code)
    }

    /**
     * The reified T keeps its generic arguments at runtime, so post<ApiResult<WallpaperBean>>
     * parses both the envelope and the WallpaperBean inside it, not a raw map.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private suspend inline fun <reified T> post(method: String, body: String, headers: Map<String, String>): T {
        val request = Request.Builder()
            .url(baseUrl() + "api/" + method)
            .headers(headers.toHeaders())
            .post(body.toRequestBody("text/plain; charset=utf-8".toMediaType()))
            .build()
        // use closes the body even if reading fails; the whole answer is read into one string
        // before parsing.
        val text = execute(request).use { it.string() }
        return JsonParser.fromJson(text, typeOf<T>().javaType)
    }

    /** Both APIs: each method posts to its own name and reads the envelope of its result type. */
    private class Service : RepositoryService, ChargingWallpaperApi {
        /**
         * This is the only method that calls post directly, so it is also the only one whose
         * answer is read as ApiResultAuthDevice rather than ApiResult.
         */
        override suspend fun requestAuthDevice(body: String, headers: Map<String, String>) =
            post<ApiResultAuthDevice<UserBean>>("requestAuthDevice", body, headers)
        override suspend fun unlockChargingWallpaper(body: String, headers: Map<String, String>) =
            call<SearchChargingWallpaperBean>("unlockChargingWallpaper", body, headers)
        override suspend fun reportGLBannerAction(body: String, headers: Map<String, String>) =
            call<Any>("reportGLBannerAction", body, headers)
        /**
         * Calls without parameters still POST, with an empty text body.
         */
        override suspend fun getStoreProductsList(headers: Map<String, String>) =
            call<StoreProductsBean>("getStoreProductsList", "", headers)
        override suspend fun rewardVideoVerify(body: String, headers: Map<String, String>) =
            call<PurchaseVerifySuccessBean>("rewardVideoVerify", body, headers)
        override suspend fun verifyPurchase(body: String, headers: Map<String, String>) =
            call<PurchaseVerifySuccessBean>("verifyPurchase", body, headers)
        override suspend fun vipProducts(headers: Map<String, String>) =
            call<VipProductsBean>("vipProducts", "", headers)
        override suspend fun wallpaperList(body: String, headers: Map<String, String>) =
            call<WallpaperBean>("wallpaperList", body, headers)
        override suspend fun videoWallpaperList(body: String, headers: Map<String, String>) =
            call<VideoWallpaperBean>("videoWallpaperList", body, headers)
        override suspend fun panoramaWallpaperList(body: String, headers: Map<String, String>) =
            call<WallpaperPanoramaBean>("panoramaWallpaperList", body, headers)
        override suspend fun bannerAd(body: String, headers: Map<String, String>) =
            call<BannerAdBean>("bannerAd", body, headers)
        override suspend fun collectList(body: String, headers: Map<String, String>) =
            call<WallpaperBean>("collectList", body, headers)
        override suspend fun videoCollectList(body: String, headers: Map<String, String>) =
            call<VideoWallpaperBean>("videoCollectList", body, headers)
        override suspend fun panoramaCollectList(body: String, headers: Map<String, String>) =
            call<WallpaperPanoramaBean>("panoramaCollectList", body, headers)
        override suspend fun collect(body: String, headers: Map<String, String>) =
            call<Any>("collect", body, headers)
        override suspend fun cancelCollect(body: String, headers: Map<String, String>) =
            call<Any>("cancelCollect", body, headers)
        override suspend fun reportDownload(body: String, headers: Map<String, String>) =
            call<Any>("reportDownload", body, headers)
        override suspend fun inviteInputStatus(headers: Map<String, String>) =
            call<InviteInputStatusBean>("inviteInputStatus", "", headers)
        override suspend fun inviteInfo(headers: Map<String, String>) =
            call<InviteInfoBean>("inviteInfo", "", headers)
        override suspend fun inviteRedeem(body: String, headers: Map<String, String>) =
            call<SignAfterBean>("inviteRedeem", body, headers)
        /**
         * A plain GET of the given absolute URL, without the request headers and not under
         * baseUrl. An unsuccessful answer throws HttpCodeException, and the caller must close the
         * returned body.
         */
        override suspend fun downloadFile(url: String) = execute(Request.Builder().url(url).build())

        /**
         * From here on the ChargingWallpaperApi methods follow the same path; listOne to listFour
         * differ only in the method name posted.
         */
        override suspend fun listOne(body: String, headers: Map<String, String>) =
            call<ChargingWallpaperBean>("listOne", body, headers)
        override suspend fun listTwo(body: String, headers: Map<String, String>) =
            call<ChargingWallpaperBean>("listTwo", body, headers)
        override suspend fun listThree(body: String, headers: Map<String, String>) =
            call<ChargingWallpaperBean>("listThree", body, headers)
        override suspend fun listFour(body: String, headers: Map<String, String>) =
            call<ChargingWallpaperBean>("listFour", body, headers)
        override suspend fun guessLikeCategory(headers: Map<String, String>) =
            call<ChargingWallpaperCategoryBean>("guessLikeCategory", "", headers)
        override suspend fun categoryAnimList(body: String, headers: Map<String, String>) =
            call<ChargingWallpaperBean>("categoryAnimList", body, headers)
        override suspend fun unlock(body: String, headers: Map<String, String>) =
            call<ChargingWallpaperUnlockBean>("unlock", body, headers)
        override suspend fun adUnlock(body: String, headers: Map<String, String>) =
            call<ChargingWallpaperUnlockBean>("adUnlock", body, headers)
        /**
         * With Any as the data type, the parser decides the shape of the detail data rather than a
         * bean class.
         */
        override suspend fun chargingWallpaperDetail(body: String, headers: Map<String, String>) =
            call<Any>("chargingWallpaperDetail", body, headers)
        override suspend fun superWallpaperDetail(body: String, headers: Map<String, String>) =
            call<Any>("superWallpaperDetail", body, headers)
        override suspend fun getTurntableInfo(headers: Map<String, String>) =
            call<TurntableInfo>("getTurntableInfo", "", headers)
        override suspend fun getTurntableReward(body: String, headers: Map<String, String>) =
            call<TurntableReward>("getTurntableReward", body, headers)

        /**
         * Wraps the result type in the common envelope. For example,
         * call<TurntableInfo>("getTurntableInfo", "", headers) posts an empty body to baseUrl() +
         * "api/getTurntableInfo" and returns ApiResult<TurntableInfo>.
         */
        private suspend inline fun <reified T> call(method: String, body: String, headers: Map<String, String>) =
            post<ApiResult<T>>(method, body, headers)
    }
}
