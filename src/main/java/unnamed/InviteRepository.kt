package unnamed

import androidx.lifecycle.MutableLiveData
import com.renmenex.chargingwallpaper.base.bean.invite.InviteInfoBean
import com.renmenex.chargingwallpaper.base.bean.invite.InviteInputStatusBean
import com.renmenex.chargingwallpaper.base.bean.user.SignAfterBean
import kotlinx.coroutines.CoroutineScope

/**
 * Invites: whether this user has redeemed a code, how many friends redeemed theirs, and redeeming
 * a friend's code.
 */
class InviteRepository(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ErrorInfo>) :
    BaseRepository(coroutineScope, errorLiveData) {

    /**
     * Posts the server's answer on whether this user has already redeemed an invite code.
     */
    fun fetchInputStatus(inputStatusData: MutableLiveData<InviteInputStatusBean>) {
        // The request body is ignored here; only the headers go with the call.
        launch(request = { _, headers ->
            AppNetwork.apiService().inviteInputStatus(headers).apiResult().data
        }, responseBlock = {
            inputStatusData.postValue(it)
        })
    }

    fun fetchInviteInfo(inviteInfoData: MutableLiveData<InviteInfoBean>) {
        launch(request = { _, headers ->
            AppNetwork.apiService().inviteInfo(headers).apiResult().data
        }, responseBlock = {
            inviteInfoData.postValue(it)
        })
    }

    /**
     * Posts the coins the code earned; a refused code reaches the error LiveData with the
     * server's message.
     */
    fun redeem(inviteCode: String, signData: MutableLiveData<SignAfterBean>) {
        // The code goes in through requestParamBlock, and the request receives the resulting body
        // with the headers.
        launch(requestParamBlock = {
            requestInviteValidation(inviteCode)
        }, request = { body, headers ->
            AppNetwork.apiService().inviteRedeem(body, headers).apiResult().data
        }, responseBlock = {
            signData.postValue(it)
        })
    }
}
