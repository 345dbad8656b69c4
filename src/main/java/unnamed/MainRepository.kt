/*
 * Makes repository calls that go through BaseRepository.launch. Each call pairs a lambda that
 * builds request parameters with one that calls the AppNetwork API using those parameters and the
 * headers. Its result is unwrapped with apiResult. Results go to caller-supplied LiveData. A
 * failed device authentication shows a retry dialog whose button calls authDevice again, so the
 * cycle repeats until authentication succeeds. showAuthRetryDialog needs a current activity and
 * does nothing without one.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import kotlinx.coroutines.CoroutineScope

class MainRepository(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ErrorInfo>) :
    BaseRepository(coroutineScope, errorLiveData) {

    /**
     * 设备认证
     */
    fun authDevice(authLoadingData: MutableLiveData<Boolean>) {
        launch({
            requestParamAuthDeviceParam(1)
        }, { param, headers ->
            AppNetwork.apiService().requestAuthDevice(param, headers)
                .apiResult()
        }, {
            // Posts true to authLoadingData before the outcome is known.
            authLoadingData.postValue(true)
        }, { data ->
            UserAuthHelper.handleAuthResult(data) {
                // handleAuthResult's callback decides the outcome: true posts false to
                // authLoadingData, and false opens the retry dialog.
                if (it) {
                    authLoadingData.postValue(false)
                } else {
                    showNetworkErrorDialog(authLoadingData)
                }
            }
        }, {
            // This last lambda also leads to the retry dialog, so both failure routes retry the
            // same way.
            showNetworkErrorDialog(authLoadingData)
        })
    }

    /**
     * 获取充电动画
     */
    fun getChargingWallpaperInfo(
        chargingWallpaperId: String,
        chargingWallpaperInfoBean: MutableLiveData<ChargingWallpaperInfoBean?>
    ) {
        launch({
            requestUnlockChargingWallpaperParam(chargingWallpaperId)
        }, { param, headers ->
            AppNetwork.apiService().unlockChargingWallpaper(param, headers)
                .apiResult()
                .data
        }, responseBlock = { searchBean ->
            val localBean = WallpaperStore.currentWallpaper()
            val localVersion = localBean?.superWallId?.let { WallpaperStore.getWallpaperVersion(it) }
            if (localVersion != null && localVersion != -1) {
                // A missing server version counts as 0. For example, local version 3 with server
                // version 5 posts superWallVo, while a missing server version posts nothing.
                val serverVersion = searchBean?.superWallVo?.version ?: 0
                // Only a newer server version is posted, and nothing is posted when the local
                // version is null or -1.
                if (serverVersion > localVersion) {
                    chargingWallpaperInfoBean.postValue(searchBean?.superWallVo)
                }
            }

        })
    }

    fun requestGLBannerAction(adId: String, operateType: Int) {
        // Both lambdas go to launch, and nothing is posted from the result.
        launch({
            requestGLBannerActionParam(adId, operateType)
        }, { param, header ->
            AppNetwork.apiService().reportGLBannerAction(param, header)
                .apiResult()
        })
    }


    /**
     * 显示网络异常弹窗
     */
    private fun showNetworkErrorDialog(
        authLoadingData: MutableLiveData<Boolean>
    ) {
        // The retry runs authDevice with the same LiveData, so later posts reach the same
        // observer.
        showAuthRetryDialog { authDevice(authLoadingData) }
    }
}

/**
 * The failed-authentication dialog over the current activity; [retry] runs on its only button.
 */
internal fun showAuthRetryDialog(retry: () -> Unit) {
    // Without a current activity no dialog is shown and retry is never called.
    ActivityTracker.currentActivity()?.run {
        ConfirmDialog(
            this,
            getString(R.string.network_error),
            getString(R.string.network_error_auth_device),
            getString(R.string.network_error_retry)
        ).apply {
            // The dialog cannot be dismissed by cancelling, so the confirm button is the way out.
            setCancelable(false)
            setOnConfirmListener { retry() }
        }.show()
    }
}
