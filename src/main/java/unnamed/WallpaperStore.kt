package unnamed

import android.net.Uri
import android.provider.MediaStore
import com.renmenex.chargingwallpaper.base.bean.animation.AnimationConfigBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.tencent.mmkv.MMKV

/**
 * The app's settings store, kept in MMKV: privacy consent, launch and open counters, the charging
 * wallpaper in use with its animation config, the folders and versions of downloaded wallpapers,
 * cached wallpaper files and the invite figures. The user, VIP and coin state is in [VipManager].
 */
object WallpaperStore {

    /**
     * VipManager and WallpaperSetter share this default instance, so every key must be unique
     * across all three.
     */
    private val kv: MMKV by lazy { MMKV.defaultMMKV() }

    /** True once the user has agreed to the privacy policy; SDKs, analytics and ads wait for it. */
    fun isPrivacyPolicyAgreed(): Boolean = kv.decodeBool("privacy_policy_agreed", false)

    fun setPrivacyPolicyAgreed(agreed: Boolean) {
        kv.encode("privacy_policy_agreed", agreed)
    }

    fun getLaunchCount(): Int = kv.decodeInt("launch_count", 0)

    fun setLaunchCount(count: Int) {
        kv.encode("launch_count", count)
    }

    /** Counts wallpaper preview opens for the every-Nth-open prompt. */
    fun getOpenNum(): Int = kv.decodeInt("open_num", 0)

    fun setOpenNum(num: Int) {
        kv.encode("open_num", num)
    }

    /** The N of the every-Nth-open prompt: the server's adClickDuration, 5 until it is known. */
    fun getMaxOpenNum(): Int = kv.decodeInt("max_open_num", 5)

    fun setMaxOpenNum(num: Int) {
        kv.encode("max_open_num", num)
    }

    /** The animation settings of the charging wallpaper (duration, sound, finish type). */
    fun getAnimationConfig(): AnimationConfigBean =
        kv.decodeString("animation_config")?.let { JsonParser.fromJson(it, AnimationConfigBean::class.java) }
            ?: AnimationConfigBean()

    /**
     * Saved whole as JSON. getAnimationConfig falls back to a default bean when nothing is saved.
     */
    fun saveAnimationConfig(config: AnimationConfigBean) {
        kv.encode("animation_config", JsonParser.toJson(config))
    }

    /** The charging wallpaper set by the user, or null before one is set. */
    fun currentWallpaper(): ChargingWallpaperInfoBean? =
        kv.decodeString("current_wallpaper")?.let { JsonParser.fromJson(it, ChargingWallpaperInfoBean::class.java) }

    fun saveCurrentWallpaper(bean: ChargingWallpaperInfoBean) {
        kv.encode("current_wallpaper", JsonParser.toJson(bean))
    }

    /** The folder a charging wallpaper was unpacked into, or "" when it is not downloaded. */
    fun getWallpaperPath(superWallId: String): String = kv.decodeString("wallpaper_path_$superWallId", "") ?: ""

    fun saveWallpaperPath(superWallId: String, path: String) {
        kv.encode("wallpaper_path_$superWallId", path)
    }

    /** The version of the downloaded copy of a charging wallpaper, -1 when none is saved. */
    fun getWallpaperVersion(superWallId: String): Int = kv.decodeInt("wallpaper_version_$superWallId", -1)

    /** Saves the version (download index) of the copy just unpacked. */
    fun saveWallpaperIndex(superWallId: String, index: Int) {
        // Writes the "wallpaper_version_" key that getWallpaperVersion reads.
        kv.encode("wallpaper_version_$superWallId", index)
    }

    /** Rewarded videos watched towards unlocking a charging wallpaper. */
    fun getVideoUnlockCount(superWallId: String): Int = kv.decodeInt("video_unlock_$superWallId", 0)

    fun setVideoUnlockCount(superWallId: String, count: Int) {
        kv.encode("video_unlock_$superWallId", count)
    }

    /** The downloaded file of a static, panorama or video wallpaper, or null. */
    fun getCachePath(wallpaperId: String): String? = kv.decodeString("cache_path_$wallpaperId")

    fun saveCachePath(wallpaperId: String, path: String) {
        kv.encode("cache_path_$wallpaperId", path)
    }

    /** Saves the file of the wallpaper being set, which the wallpaper services then show. */
    fun saveCachePath(path: String) {
        // Not the per-wallpaper key: this overload writes the single "wall_path" entry that
        // getWallPath reads.
        kv.encode("wall_path", path)
    }

    fun getWallPath(): String? = kv.decodeString("wall_path")

    /** The file path behind a downloaded file's Uri (a file Uri or a MediaStore content Uri). */
    fun getPath(uri: Uri): String {
        // A file Uri carries its path directly; it gives "" when the Uri has no path.
        if (uri.scheme == "file") return uri.path.orEmpty()
        // Asks the resolver for the file's DATA column. A null cursor or an empty result falls
        // through to the line below.
        AppContextProvider.appContext().contentResolver
            .query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) return cursor.getString(0).orEmpty()
            }
        // When nothing resolves, the Uri's own text is returned, which is not a file path.
        return uri.toString()
    }

    /** Whether the VIP store is to open once the products are loaded. */
    fun isOpenVipStore(): Boolean = kv.decodeBool("open_vip_store", false)

    fun setOpenVipStore(open: Boolean) {
        kv.encode("open_vip_store", open)
    }

    /** Duration in ms of the small battery-number animation. */
    fun smallNumDuration(): Long = 800L

    /**
     * Kept only in this store; no server call is made here.
     */
    var inviteCount: Int
        get() = kv.decodeInt("invite_count", 0)
        set(value) {
            kv.encode("invite_count", value)
        }

    /**
     * This store's own key, apart from the user's inviteReward that inviteRate returns.
     */
    var inviteReward: Int
        get() = kv.decodeInt("invite_reward", 0)
        set(value) {
            kv.encode("invite_reward", value)
        }

    /** Coins the user earns for each friend who redeems the invite code. */
    val inviteRate: Int
        get() = VipManager.getInviteReward()
}
