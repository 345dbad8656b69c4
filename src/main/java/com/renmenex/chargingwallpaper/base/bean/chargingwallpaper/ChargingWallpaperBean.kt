/*
 * Wraps a list of wallpaper entries with an integer category (default 2) and an isLast flag, and
 * makes the whole group Parcelable. It writes the entry count, then each entry through its own
 * writeToParcel, then the two scalars.
 */
package com.renmenex.chargingwallpaper.base.bean.chargingwallpaper

import android.os.Parcel
import android.os.Parcelable
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean

data class ChargingWallpaperBean(
    val vos: List<ChargingWallpaperInfoBean> = listOf(),
    var chargingWallpaperCate: Int = 2,
    val isLast: Boolean = false
) : BaseMultiBean(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many entries to read back, and the
        // reads must follow this exact order.
        parcel.writeInt(vos.size)
        vos.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(chargingWallpaperCate)
        // The flag is stored as 1 or 0, and any nonzero value is read back as true.
        parcel.writeInt(if (isLast) 1 else 0)
    }

    companion object CREATOR :
        Parcelable.Creator<ChargingWallpaperBean> {
        override fun createFromParcel(parcel: Parcel): ChargingWallpaperBean {
            val mutableList: MutableList<ChargingWallpaperInfoBean> = mutableListOf()
            val size: Int = parcel.readInt()
            // A size of 0 skips the loop and gives back an empty list.
            repeat(size) {
                mutableList.add(ChargingWallpaperInfoBean.CREATOR.createFromParcel(parcel))
            }
            // Kotlin evaluates arguments left to right, so the two readInt calls take the category
            // first and isLast second, the same order writeToParcel used.
            return ChargingWallpaperBean(
                mutableList,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChargingWallpaperBean?> {
            return arrayOfNulls(size)
        }
    }
}
