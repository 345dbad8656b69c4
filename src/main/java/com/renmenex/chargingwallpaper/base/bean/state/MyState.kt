/*
 * Saves a view's loading flag together with its parent saved state so that both survive
 * recreation. writeToParcel writes the parent state first and the flag second, and Creator reads
 * them back in that same order. Changing the order on one side only would mix up the two values.
 */
package com.renmenex.chargingwallpaper.base.bean.state

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class MyState : View.BaseSavedState, Parcelable {
    val superSavedState: Parcelable?
    val loading: Boolean

    constructor(superState: Parcelable?, loading: Boolean) : super(superState) {
        this.superSavedState = superState
        this.loading = loading
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(this.superSavedState, flags)
        // The flag is written as 1 or 0, and createFromParcel treats any nonzero value as true.
        out.writeInt(if (loading) 1 else 0)
    }

    class Creator : Parcelable.Creator<MyState> {
        override fun createFromParcel(parcel: Parcel): MyState {
            return MyState(
                parcel.readParcelable(MyState::class.java.classLoader),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MyState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyState> = Creator()
    }
}
