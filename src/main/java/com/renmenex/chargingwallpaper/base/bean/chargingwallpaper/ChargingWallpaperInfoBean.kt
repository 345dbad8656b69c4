/*
 * Describes one wallpaper entry with four nullable strings, three integers (version, price and
 * previewPart, which defaults to 1) and six flags. writeToParcel writes every field in declaration
 * order, and createFromParcel reads them back by position with no tags. Adding, removing or
 * reordering a field means changing both methods the same way.
 */
package com.renmenex.chargingwallpaper.base.bean.chargingwallpaper

import android.os.Parcel
import android.os.Parcelable

data class ChargingWallpaperInfoBean(
    val address: String? = null,
    val name: String? = null,
    val superWallId: String? = null,
    val previewImg: String? = null,
    val version: Int = 0,
    val price: Int = 0,
    val previewPart: Int = 1,
    var isUnlock: Boolean = false,
    var vipExclusive: Boolean = false,  // 是否 VIP 专享
    var forcedEnd: Boolean = false,  // 是否强制充电结束
    val deviation: Boolean = false,
    val chargingAnimation: Boolean = false,  // 是否有充电动画
    val hasEncryption: Boolean = false // 是否上加密
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeString accepts null and readString returns it as null, so the nullable
        // strings keep their null values.
        parcel.writeString(address)
        parcel.writeString(name)
        parcel.writeString(superWallId)
        parcel.writeString(previewImg)
        parcel.writeInt(version)
        parcel.writeInt(price)
        parcel.writeInt(previewPart)
        // Each of the six flags takes one int, 1 for true and 0 for false, after the three number
        // fields.
        parcel.writeInt(if (isUnlock) 1 else 0)
        parcel.writeInt(if (vipExclusive) 1 else 0)
        parcel.writeInt(if (forcedEnd) 1 else 0)
        parcel.writeInt(if (deviation) 1 else 0)
        parcel.writeInt(if (chargingAnimation) 1 else 0)
        parcel.writeInt(if (hasEncryption) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ChargingWallpaperInfoBean> {
        override fun createFromParcel(parcel: Parcel): ChargingWallpaperInfoBean {
            // The four string reads and nine int reads fill the constructor by position. If two
            // reads were swapped, price would land in version with no error.
            return ChargingWallpaperInfoBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChargingWallpaperInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
