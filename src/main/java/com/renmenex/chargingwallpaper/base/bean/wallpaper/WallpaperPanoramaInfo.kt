/*
 * Models one panorama wallpaper entry and round-trips it through an Android Parcel. Unlike
 * WallpaperInfo, it has no thumb or shareUrl fields, so its parcel layout is shorter. That layout
 * is six ints and three strings: four ints, then preview, hd and wallpaperId, then two more ints.
 * The writer and the reading constructor call must keep that exact sequence.
 */
package com.renmenex.chargingwallpaper.base.bean.wallpaper

import android.os.Parcel
import android.os.Parcelable
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean

data class WallpaperPanoramaInfo(
    var categoryId: Int = 0,
    var like: Boolean = false,
    val lock: Boolean = false,
    var price: Int = 0,
    var preview: String? = null,
    var hd: String? = null,
    var wallpaperId: String? = null,
    var wallpaperType: Int = 0,
    var isCustom: Boolean = false
) : BaseMultiBean(3), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(categoryId)
        out.writeInt(if (like) 0x01 else 0x00)
        out.writeInt(if (lock) 0x01 else 0x00)
        out.writeInt(price)
        // Strings are written nullable, so a null preview reads back as null.
        out.writeString(preview)
        out.writeString(hd)
        out.writeString(wallpaperId)
        out.writeInt(wallpaperType)
        out.writeInt(if (isCustom) 0x01 else 0x00)
    }

    class Creator : Parcelable.Creator<WallpaperPanoramaInfo> {
        /**
         * Values are read positionally in the order writeToParcel produced them, and each nonzero
         * flag becomes true.
         */
        override fun createFromParcel(parcel: Parcel) = WallpaperPanoramaInfo(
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

        override fun newArray(size: Int): Array<WallpaperPanoramaInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WallpaperPanoramaInfo> = Creator()
    }
}
