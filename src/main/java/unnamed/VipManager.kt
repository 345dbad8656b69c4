package unnamed

import android.app.Activity
import android.content.Intent
import com.renmenex.chargingwallpaper.base.bean.user.User
import com.renmenex.chargingwallpaper.base.result.ApiResultAuthDevice
import com.renmenex.chargingwallpaper.base.bean.user.UserBean
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import com.tencent.mmkv.MMKV

/**
 * The user, VIP and coin state: the User the server sent at device auth or after a verified
 * purchase, kept in MMKV. Every VIP, ad and coin check of the app reads it here.
 */
object VipManager {

    private val kv: MMKV by lazy { MMKV.defaultMMKV() }

    /**
     * Only saveUser writes the "user" key here, and it also refreshes this cache, so the two stay
     * in step.
     */
    private var cachedUser: User? = null

    private fun user(): User? {
        cachedUser?.let { return it }
        // Null when nothing is saved; every getter below then returns its default.
        val json = kv.decodeString("user") ?: return null
        return JsonParser.fromJson(json, User::class.java).also { cachedUser = it }
    }

    /** Stores the user and tells the screens that show user data. */
    fun saveUser(user: User) {
        kv.encode("user", JsonParser.toJson(user))
        cachedUser = user
        // postValue, so this may run off the main thread; observers run later on the main thread.
        SetupWallpaperBus.getSharedViewModel().updateUserInfo.postValue(Unit)
    }

    /** VIP or SVIP. */
    fun isVip(): Boolean = user()?.let { it.vip || it.sVip } ?: false

    /** Seconds of VIP left, as the server sent them. */
    fun getVipLeftTime(): Int = user()?.vipLeftTime ?: 0

    /** Ads are shown to non-VIP users only. */
    fun isAdEnabled(): Boolean = !isVip()

    /**
     * A uid of 0 counts as no user id.
     */
    fun getUserId(): String? = user()?.uid?.takeIf { it != 0 }?.toString()

    fun getToken(): String? = user()?.token

    /** The user's own invite code. */
    fun getCode(): String = user()?.inviteCode.orEmpty()

    fun getCountryCode(): String = user()?.country.orEmpty()

    /** Coins the user earns for each friend who redeems the invite code. */
    fun getInviteReward(): Int = user()?.inviteReward ?: 0

    /** The install referrer sent with purchases, "" when none is known. */
    fun getReferrer(): String = kv.decodeString("referrer", "") ?: ""

    /** The user's coins, -1 before the server has sent a user. */
    fun getCouponCount(): Int = user()?.gold ?: -1

    /** Sets the coin balance the server reported. */
    fun setGold(gold: Int) {
        // Without a stored user, the coins go on an empty User.
        val user = user() ?: User()
        // copy keeps every other field. saveUser posts updateUserInfo, then updateCouponCount
        // follows.
        saveUser(user.copy(gold = gold))
        SetupWallpaperBus.getSharedViewModel().updateCouponCount.postValue(Unit)
    }

    /** Adds coins the server granted. */
    fun addGold(gold: Int) {
        // With no user the sum starts from 0, not from the -1 of getCouponCount. For example,
        // addGold(10) with no user stores 10.
        setGold((user()?.gold ?: 0) + gold)
    }
}

/**
 * Handles the device-auth reply: saves the user and the open-prompt interval, announces an app
 * update, and reports whether the device may use the app (a reply with a user that is not banned).
 */
object UserAuthHelper {

    fun handleAuthResult(result: ApiResultAuthDevice<UserBean>?, callback: (Boolean) -> Unit) {
        val bean = result?.data
        val user = bean?.user
        // A refused reply saves nothing, so the stored user and open interval stay as they were.
        if (bean == null || user == null || user.status == 1) {
            callback(false)
            return
        }
        VipManager.saveUser(user)
        // Saved before the callback, so code run from the callback reads the new interval.
        WallpaperStore.setMaxOpenNum(bean.adClickDuration)
        if (bean.hasUpdate) {
            // The force flag travels with the update link, which is "" when the server sent none.
            SetupWallpaperBus.getSharedViewModel().updateData.postValue(bean.force to bean.updateUrl.orEmpty())
        }
        callback(true)
    }
}

/** Opens the VIP offer page as the prompt shown between wallpaper previews. */
class VipDialogManager {

    fun showVipDialog(activity: Activity) {
        activity.startActivity(Intent(activity, VipDialogActivity::class.java).apply {
            // CLEAR_TOP brings an offer page already in the task to the top instead of stacking
            // another one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("PARAM_IS_AD", true)
        })
    }

    companion object {
        /**
         * A single shared instance, created on first use; lazy's default mode makes that
         * thread-safe.
         */
        val instance by lazy { VipDialogManager() }
    }
}
