package unnamed

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope

/**
 * Device authentication at start-up: posts true once the server has accepted the device. A failure
 * offers the same retry dialog as [MainRepository], [showAuthRetryDialog].
 */
class SplashRepository(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ErrorInfo>) :
    BaseRepository(coroutineScope, errorLiveData) {

    fun loadSplash(splashLiveData: MutableLiveData<Boolean>) {
        launch({
            // 1 is passed as the auth parameter.
            requestParamAuthDeviceParam(1)
        }, { param, headers ->
            AppNetwork.apiService().requestAuthDevice(param, headers).apiResult()
        }, responseBlock = { data ->
            UserAuthHelper.handleAuthResult(data) {
                // A rejected device gets the same retry dialog as a failed request; false is never
                // posted.
                if (it) splashLiveData.postValue(true) else showRetryDialog(splashLiveData)
            }
        }, onError = {
            showRetryDialog(splashLiveData)
        })
    }

    /**
     * Retrying runs the whole request again with the same LiveData, until the device is accepted.
     */
    private fun showRetryDialog(splashLiveData: MutableLiveData<Boolean>) =
        showAuthRetryDialog { loadSplash(splashLiveData) }
}
