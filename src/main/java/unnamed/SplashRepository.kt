package unnamed

import androidx.lifecycle.MutableLiveData
import com.renmenex.chargingwallpaper.R
import kotlinx.coroutines.CoroutineScope

/**
 * Device authentication at start-up: posts true once the server has accepted the device. A failure
 * offers the same retry dialog as [MainRepository].
 */
class SplashRepository(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ErrorInfo>) :
    BaseRepository(coroutineScope, errorLiveData) {

    fun loadSplash(splashLiveData: MutableLiveData<Boolean>) {
        launch({
            requestParamAuthDeviceParam(1)
        }, { param, headers ->
            AppNetwork.apiService().requestAuthDevice(param, headers).apiResult()
        }, responseBlock = { data ->
            UserAuthHelper.handleAuthResult(data) {
                if (it) splashLiveData.postValue(true) else showRetryDialog(splashLiveData)
            }
        }, onError = {
            showRetryDialog(splashLiveData)
        })
    }

    private fun showRetryDialog(splashLiveData: MutableLiveData<Boolean>) {
        ActivityTracker.currentActivity()?.run {
            ConfirmDialog(
                this,
                getString(R.string.network_error),
                getString(R.string.network_error_auth_device),
                getString(R.string.network_error_retry)
            ).apply {
                setCancelable(false)
                setOnConfirmListener { loadSplash(splashLiveData) }
            }.show()
        }
    }
}
