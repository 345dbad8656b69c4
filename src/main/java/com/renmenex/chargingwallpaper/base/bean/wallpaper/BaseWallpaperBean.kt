/*
 * Holds one page of wallpaper items, with a last-page flag and the next page number, and copies it
 * through an Android Parcel. writeToParcel and the nested Creator walk the same fields in the same
 * order, so a change to either must be mirrored in the other.
 */
package com.renmenex.chargingwallpaper.base.bean.wallpaper

import android.os.Parcel
import android.os.Parcelable
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean

open class BaseWallpaperBean<T : BaseMultiBean>(
    val isLast: Boolean = false,
    val nextPage: Int = 0,
    val wallpapers: List<T>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isLast) 1 else 0)
        out.writeInt(nextPage)
        // A 0 marker means there is no list. A 1 marker is followed by a count, so null and an
        // empty list stay distinct after a round trip.
        if (null == wallpapers) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(wallpapers.size)
            for (wallpaper in wallpapers) {
                // writeValue stores each element's type along with it, so the readValue call in
                // createFromParcel can rebuild mixed element classes.
                out.writeValue(wallpaper)
            }
        }
    }

    class Creator : Parcelable.Creator<BaseWallpaperBean<*>> {
        override fun createFromParcel(parcel: Parcel): BaseWallpaperBean<*> {
            val lastPage = parcel.readInt() != 0
            val nextPage = parcel.readInt()
            var wallpapers: MutableList<Any?>? = null
            // Reads the presence marker, then exactly `size` values. A size of 0 gives an empty
            // but non-null list.
            if (0 != parcel.readInt()) {
                val size = parcel.readInt()
                wallpapers = mutableListOf()
                for (i in 0 until size) {
                    // This class's loader resolves the element classes that are named in the
                    // parcel.
                    wallpapers.add(parcel.readValue(BaseWallpaperBean::class.java.classLoader))
                }
            }
            // Elements are taken as read, without checking their type
            @Suppress("UNCHECKED_CAST")
            return BaseWallpaperBean(lastPage, nextPage, wallpapers as List<BaseMultiBean>?)
        }

        override fun newArray(size: Int) = arrayOfNulls<BaseWallpaperBean<*>?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseWallpaperBean<*>> = Creator()
    }
}
