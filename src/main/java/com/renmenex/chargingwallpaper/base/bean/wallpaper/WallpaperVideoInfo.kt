/*
 * Describes one video wallpaper item as a multi-type list bean, and moves it through a Parcel and
 * back. writeToParcel writes the nine fields in constructor order, with booleans as ints. Creator
 * reads them back in that same order, so both sides must change together.
 */
package com.renmenex.chargingwallpaper.base.bean.wallpaper

import android.os.Parcel
import android.os.Parcelable
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean

/**
 * Type 2 passed to BaseMultiBean marks video items, between the plain wallpaper's 1 and the
 * panorama's 3.
 */
data class WallpaperVideoInfo(
    var categoryId: Int = 0,
    var like: Boolean = false,
    val lock: Boolean = false,
    var price: Int = 0,
    var preview: String? = null,
    var videoPath: String? = null,
    var wallpaperId: String? = null,
    var wallpaperType: Int = 0,
    var isCustom: Boolean = false
) : BaseMultiBean(2), Parcelable {
    override fun describeContents() = 0

    /**
     * Same layout as WallpaperPanoramaInfo with videoPath where the panorama has hd.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(categoryId)
        // Booleans go out as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (like) 0x01 else 0x00)
        out.writeInt(if (lock) 0x01 else 0x00)
        out.writeInt(price)
        out.writeString(preview)
        out.writeString(videoPath)
        out.writeString(wallpaperId)
        out.writeInt(wallpaperType)
        out.writeInt(if (isCustom) 0x01 else 0x00)
    }

    class Creator : Parcelable.Creator<WallpaperVideoInfo> {
        /**
         * The arguments are positional: each read takes the next value writeToParcel wrote, so
         * lock comes back from the third int and isCustom from the last.
         */
        override fun createFromParcel(parcel: Parcel) = WallpaperVideoInfo(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<WallpaperVideoInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable machinery looks up by
         * name on the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WallpaperVideoInfo> = Creator()
    }
}
