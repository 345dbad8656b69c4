/*
 * Fetches charging-wallpaper lists, category suggestions and unlock results from AppNetwork's
 * charging wallpaper API, and hands each result to the caller by posting it to a LiveData the
 * caller supplies. Each method passes BaseRepository.launch one lambda that performs the call with
 * the two values launch provides, one that receives the data, and usually one that builds the
 * request parameters. The coroutine scope and error LiveData given at construction go to
 * BaseRepository and are shared by every request of one instance.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperCategoryBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperUnlockBean
import kotlinx.coroutines.CoroutineScope

class ChargingWallpaperRepository (coroutineScope:CoroutineScope, errorLiveData: MutableLiveData<ErrorInfo>):BaseRepository(coroutineScope, errorLiveData) {
    /**
     * The first parameter is always 1, and the second is 5 for category 1 and 6 for any other
     * category; for example, category 3 builds requestChargingWallpaperListParam(1, 6). The
     * category is stamped onto the returned bean before it is posted, so observers of a shared
     * LiveData can tell the lists apart.
     */
    fun requestChargingWallpaperList(category: Int, listData: MutableLiveData<ChargingWallpaperBean>){
        launch(
            requestParamBlock = {
                requestChargingWallpaperListParam(1, if (category==1) 5 else 6)
            },
            request = { body, headers ->
                when (category) {
                    // Categories 1 to 4 each map to their own endpoint. Any other value yields
                    // null, and that null is still posted to listData.
                    1 -> AppNetwork.getChargingWallpaperApi().listOne(body, headers).apiResult().data
                    2 -> AppNetwork.getChargingWallpaperApi().listTwo(body, headers).apiResult().data
                    3 -> AppNetwork.getChargingWallpaperApi().listThree(body, headers).apiResult().data
                    4 -> AppNetwork.getChargingWallpaperApi().listFour(body, headers).apiResult().data
                    else -> null
                }
            },
            responseBlock = {
                it?.chargingWallpaperCate = category
                listData.postValue(it)
            }
        )
    }

    /**
     * Uses the same endpoint choice and category stamping as requestChargingWallpaperList, but the
     * parameters come only from requestParamByPage(page), so no category-dependent second value is
     * sent.
     */
    fun requestChargingWallpaperListByPage(category: Int, page:Int,listData: MutableLiveData<ChargingWallpaperBean>){
        launch(
            requestParamBlock = {
                requestParamByPage(page)
            },
            request = { body, headers ->
                when (category) {
                    1 -> AppNetwork.getChargingWallpaperApi().listOne(body, headers).apiResult().data
                    2 -> AppNetwork.getChargingWallpaperApi().listTwo(body, headers).apiResult().data
                    3 -> AppNetwork.getChargingWallpaperApi().listThree(body, headers).apiResult().data
                    4 -> AppNetwork.getChargingWallpaperApi().listFour(body, headers).apiResult().data
                    else -> null
                }
            },
            responseBlock = {
                it?.chargingWallpaperCate = category
                listData.postValue(it)
            }
        )
    }

    /**
     * Only the headers reach this endpoint; the body from launch is not passed on.
     */
    fun getGuessLikeCategory(animCategoryData: MutableLiveData<ChargingWallpaperCategoryBean>,refresh:Boolean) {
        // No requestParamBlock is given here. The refresh flag is copied onto the result so
        // observers can tell a refresh from a first load.
        launch(
            request = { body, headers ->
                AppNetwork.getChargingWallpaperApi().guessLikeCategory(headers).apiResult().data
            },
            responseBlock = {
                it?.isRefresh = refresh
                animCategoryData.postValue(it)
            }
        )
    }

    /**
     * Both unlock methods build identical parameters from the wallpaper id and post the result,
     * which may be null, to an UnPeekLiveData.
     */
    fun requestUnlockChargingWallpaper(chargingWallpaperId: String, unlockData: UnPeekLiveData<ChargingWallpaperUnlockBean>){
        launch(
            requestParamBlock = {
                requestUnlockChargingWallpaperParam(chargingWallpaperId)
            },
            request = { path, params ->
                AppNetwork.getChargingWallpaperApi().unlock(path,params).apiResult().data
            },
            responseBlock = {
                unlockData.postValue(it)
            }
        )
    }

    /**
     * Works the same as requestUnlockChargingWallpaper, except that the call goes to adUnlock.
     */
    fun requestAdUnlockChargingWallpaper(chargingWallpaperId: String, unlockData: UnPeekLiveData<ChargingWallpaperUnlockBean>){
        launch(
            requestParamBlock = {
                requestUnlockChargingWallpaperParam(chargingWallpaperId)
            },
            request = { path, params ->
                AppNetwork.getChargingWallpaperApi().adUnlock(path,params).apiResult().data
            },
            responseBlock = {
                unlockData.postValue(it)
            }
        )
    }

    /**
     * Unlike the list methods, this one posts the result without stamping the category. Page comes
     * before category both in the signature and in requestCWWithCategory.
     */
    fun getCategoryAnimList(page: Int, category: Int, datalist: MutableLiveData<ChargingWallpaperBean>) {
        launch(
            requestParamBlock = {
                requestCWWithCategory(page, category)
            },
            request = { body, headers ->
                AppNetwork.getChargingWallpaperApi().categoryAnimList(body, headers).apiResult().data
            },
             responseBlock = {
                 datalist.postValue(it)
            }
        )
    }

}
