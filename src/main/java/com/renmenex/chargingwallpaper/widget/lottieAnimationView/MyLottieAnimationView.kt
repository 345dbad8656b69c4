/*
 * Keeps a loading flag across view state save and restore: saving wraps the superclass state and
 * the flag in MyState, and restoring unwraps it, hands the inner state to the superclass, then
 * reads the flag back.
 */
package com.renmenex.chargingwallpaper.widget.lottieAnimationView

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.lifecycle.LifecycleObserver
import com.airbnb.lottie.LottieAnimationView
import com.renmenex.chargingwallpaper.base.bean.state.MyState

class MyLottieAnimationView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr), LifecycleObserver {

    var loading:Boolean=false

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        val state = parcelable as? MyState
        try {
            super.onRestoreInstanceState(state?.superSavedState ?: parcelable)
        } catch (e: Exception) {
        }
        // A parcel that is not a MyState leaves the flag false.
        this.loading = state?.loading ?: false
    }

    override fun onSaveInstanceState(): Parcelable {
        return MyState(super.onSaveInstanceState(), loading)
    }
}
