package unnamed

import com.tencent.mmkv.MMKV

/**
 * Records the live wallpaper the user set last: its file and its wallpaper type (2 video,
 * 3 panorama).
 */
object WallpaperSetter {

    /**
     * This is the same default MMKV instance as WallpaperStore and VipManager, so these keys must
     * not be reused there.
     */
    private val kv: MMKV by lazy { MMKV.defaultMMKV() }

    fun setWallpaper(path: String, type: Int) {
        kv.encode("set_wallpaper_path", path)
        kv.encode("set_wallpaper_type", type)
    }
}
