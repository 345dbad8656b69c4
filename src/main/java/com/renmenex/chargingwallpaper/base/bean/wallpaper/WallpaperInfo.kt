/*
 * Models one wallpaper entry, holding its flags, price, image strings and identifiers, and copies
 * it to and from an Android Parcel. writeToParcel writes the values in declaration order, with
 * booleans as ints and strings as nullable. createFromParcel hands the values it reads back to the
 * constructor in that same order. The constructor order, the write order and the read order
 * therefore have to match.
 */
package com.renmenex.chargingwallpaper.base.bean.wallpaper

import android.os.Parcel
import android.os.Parcelable
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean

data class WallpaperInfo(
    var categoryId: Int = 0,
    var like: Boolean = false,
    val lock: Boolean = false,
    val price: Int = 0,
    var preview: String? = null,
    val thumb: String? = null,
    var hd: String? = null,
    val shareUrl: String? = null,
    val wallpaperId: String? = null,
    var wallpaperType: Int = 0,
    var isCustom: Boolean = false
) : BaseMultiBean(1), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(categoryId)
        // Booleans travel as 1 or 0. On reading, any nonzero int counts as true.
        out.writeInt(if (like) 0x01 else 0x00)
        out.writeInt(if (lock) 0x01 else 0x00)
        out.writeInt(price)
        out.writeString(preview)
        out.writeString(thumb)
        out.writeString(hd)
        out.writeString(shareUrl)
        out.writeString(wallpaperId)
        out.writeInt(wallpaperType)
        out.writeInt(if (isCustom) 0x01 else 0x00)
    }

    class Creator : Parcelable.Creator<WallpaperInfo> {
        /**
         * Arguments are positional, so reordering the constructor parameters silently swaps values
         * of the same type. For example, preview would land in thumb.
         */
        override fun createFromParcel(parcel: Parcel) = WallpaperInfo(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<WallpaperInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WallpaperInfo> = Creator()
    }
}
