/*
 * Runs signed, encrypted network requests in coroutines and sends each result or failure to caller
 * callbacks and an optional LiveData. launch starts on the IO dispatcher and runs onStart on
 * Default. It then uses a one-shot flow that computes the signature, builds and encrypts the body,
 * builds headers and emits the request's result. Exceptions from that flow are turned into
 * ErrorInfo by toApiResult, which subclasses may override, then passed to onError, resultLiveData
 * and an optional toast.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.application.BaseApplication
import com.renmenex.chargingwallpaper.http.param.RequestParam
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import org.json.JSONException

open class BaseRepository(
    private val coroutineScope: CoroutineScope,
    private val resultLiveData: MutableLiveData<ErrorInfo>?
) {
    /**
     * 将异常转化为具体错误信息
     *
     * @param e 异常
     * @return ErrorInfo
     */
    open fun toApiResult(e: Throwable): ErrorInfo {
        // Every case except an incoming ErrorInfo uses this code; an ErrorInfo keeps its own code
        // and message.
        val errorCode = -100
        // Branches are tried in order. A coroutine cancellation maps to an empty message, so
        // launch posts it to the callbacks but never shows a toast for it.
        return when (e) {
            is UnknownHostException -> ErrorInfo(
                errorCode, BaseApplication.baseInstance.getString(com.renmenex.chargingwallpaper.R.string.i_26)
            )
            is JSONException -> ErrorInfo(
                errorCode, BaseApplication.baseInstance.getString(com.renmenex.chargingwallpaper.R.string.i_27)
            )
            is SocketTimeoutException -> ErrorInfo(
                errorCode, BaseApplication.baseInstance.getString(com.renmenex.chargingwallpaper.R.string.i_28)
            )
            is ConnectException -> ErrorInfo(
                errorCode, BaseApplication.baseInstance.getString(com.renmenex.chargingwallpaper.R.string.i_26)
            )
            is HttpCodeException -> ErrorInfo(errorCode, "http code ${e.code}")
            is ErrorInfo -> ErrorInfo(e.code, e.msg)
            is CancellationException -> ErrorInfo(errorCode, "")
            is SSLHandshakeException -> ErrorInfo(errorCode, "SSLHandshakeException")
            else -> ErrorInfo(
                errorCode,
                BaseApplication.baseInstance.getString(com.renmenex.chargingwallpaper.R.string.i_5)
            )
        }
    }

    /**
     * 计算签名
     */
    private fun computeSignature(): String {
        // The signature depends only on the package name and the sign key, so it is the same for
        // every request.
        val packageName = App.instance.packageName
        val signKey = AppKeys.signKey()
        return RequestSigner.signature(packageName, signKey)
    }

    /**
     * 构造请求 Header
     */
    private fun createRequestHeaders(
        signature: String,
        body: String?,
        encrypted: String?
    ): Map<String, String> {
        val token = VipManager.getToken()

        val timestamp = System.currentTimeMillis()
        // The signed text is the timestamp and package joined by underscores, e.g. timestamp 1000
        // and package a.b give "_1000_a.b".
        val rcs = SignUtil.sign(
            "_" + timestamp + "_" + App.instance.packageName,
            RequestSigner.secret()
        )
        // launch always passes a body, and it passes a null encrypted value only when that body is
        // empty, so an empty body means no reqID header.
        val reqID = if (body == null || encrypted == null) null else Md5Helper.md5(
            "$encrypted###$body"
        )
        return hashMapOf(
            "token" to token.toString(),
            "rct" to timestamp.toString(),
            "rcs" to rcs,
            "reqTag" to RequestSigner.encodeTag(signature),
            "versionType" to "2",
            "reqVersion" to "2",
            "version" to AppUtils.getVersionName(App.instance.applicationContext),
            "screenHeight" to ScreenInfo.height().toString(),
            "screenWidth" to ScreenInfo.width().toString()
        ).apply {
            // reqID 只在有请求体时携带
            if (reqID != null) {
                put("reqID", reqID)
            }
        }
    }

    /**
     * @param requestParamBlock 获取请求参数
     * @param request 网络请求实现
     * @param onStart 请求开始
     * @param responseBlock  请求结果
     * @param onError 请求失败
     * @param showToast 失败是否显示Toast
     */
    fun <T> launch(
        requestParamBlock: (RequestParam.() -> RequestCall)? = null,
        request: suspend (body: String, headers: Map<String, String>) -> T,
        onStart: (suspend () -> Unit)? = null,
        responseBlock: (suspend (T) -> Unit)? = null,
        onError: (suspend (ErrorInfo) -> Unit)? = null,
        showToast: Boolean = true
    ) {
        // The work runs on IO, while onStart is switched to Default and awaited before the request
        // flow starts.
        coroutineScope.launch(Dispatchers.IO) {
            onStart?.let {
                withContext(Dispatchers.Default) {
                    it.invoke()
                }
            }

            // The flow emits once. Any exception thrown while signing, encrypting, building
            // headers or running request goes to catch, and collect is then skipped.
            flow {
                // 计算签名
                val signature = computeSignature()

                // 构造请求参数
                val body = RequestBodyBuilder.build(requestParamBlock?.invoke(
                    RequestParam
                ))
                // When the body is empty nothing is encrypted, and request receives an empty
                // string.
                val encrypted = if (body.isNotEmpty())
                    RequestSigner.encrypt(body, RequestSigner.keyOf(signature)) else null

                // 计算请求头
                val headers = createRequestHeaders(signature, body, encrypted)
                emit(request(encrypted.orEmpty(), headers))
            }.catch { e ->
                val apiResult = toApiResult(e)
                Logger.log("get api exception ---> ${e.message}")
                // The callbacks run in a separate coroutine on the scope's own context and are not
                // awaited. postValue lets LiveData be updated from a background thread.
                coroutineScope.launch {
                    onError?.invoke(apiResult)
                    resultLiveData?.postValue(apiResult)
                }
                // Toasts are posted to the main thread and skip empty messages.
                if (showToast && apiResult.msg != null) {
                    coroutineScope.launch(Dispatchers.Main) {
                        if (apiResult.msg.isNotEmpty()) {
                            ToastUtils.show(apiResult.msg)
                        }
                    }
                }
            }.collect { result ->
                coroutineScope.launch {
                    // A null result counts as a failure. A default ErrorInfo goes to onError and
                    // the LiveData, with no toast.
                    if (result != null) {
                        responseBlock?.invoke(result)
                    } else {
                        onError?.invoke(ErrorInfo())
                        resultLiveData?.postValue(ErrorInfo())
                    }
                }
            }

        }
    }
}
