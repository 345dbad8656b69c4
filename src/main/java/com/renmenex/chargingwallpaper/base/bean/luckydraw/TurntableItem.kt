/*
 * Describes one turntable item (its gold, icon and id) and parcels it by hand for passing between
 * Android components.
 */
package com.renmenex.chargingwallpaper.base.bean.luckydraw

import android.os.Parcel
import android.os.Parcelable

/**
 * 转盘物品
 */
data class TurntableItem(val gold: Int = 0,
    val icon: String? = null
    /*转盘上显示的图标*/,
    val itemId: Int = 0) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(gold)
    // writeString accepts null, so a missing icon is read back as null.
    out.writeString(icon)
    out.writeInt(itemId)
  }

  class Creator : Parcelable.Creator<TurntableItem> {
    override fun createFromParcel(parcel: Parcel): TurntableItem {
      // Arguments are evaluated left to right, which matches the write order gold, icon, itemId.
      return TurntableItem(parcel.readInt(), parcel.readString(), parcel.readInt())
    }

    override fun newArray(size: Int): Array<TurntableItem?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TurntableItem> = Creator()
  }
}
