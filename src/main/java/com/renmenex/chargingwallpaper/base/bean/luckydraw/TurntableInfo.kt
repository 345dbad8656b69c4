/*
 * Carries a turntable's count, num and items across Android parcels by hand, so writeToParcel and
 * Creator must keep the same field order.
 */
package com.renmenex.chargingwallpaper.base.bean.luckydraw

import android.os.Parcel
import android.os.Parcelable

/**
 * 转盘信息
 */
data class TurntableInfo(var count: Int = 0,
    var num: Int = 0, val items: List<TurntableItem>) : Parcelable {
  override fun describeContents(): Int = 0
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(count)
    out.writeInt(num)
    // The size goes before the items so the reader knows how many records follow; three items
    // write 3, then three item records.
    out.writeInt(items.size)
    items.forEach {
      it.writeToParcel(out, flags)
    }
  }

  class Creator : Parcelable.Creator<TurntableInfo> {
    override fun createFromParcel(parcel: Parcel): TurntableInfo {
      val count = parcel.readInt()
      val num = parcel.readInt()
      val size = parcel.readInt()
      val list = ArrayList<TurntableItem>(size)
      for (index in 0 until size) {
        // Each item is read in place from the shared parcel, using exactly what
        // TurntableItem.writeToParcel wrote.
        list.add(TurntableItem.CREATOR.createFromParcel(parcel))
      }
      return TurntableInfo(count, num, list)
    }

    override fun newArray(size: Int): Array<TurntableInfo?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TurntableInfo> = Creator()
  }
}
