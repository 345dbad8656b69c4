package com.renmenex.chargingwallpaper.widget.switchbutton

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat

/**
 * The settings screen's on/off switch. Its change listener can set the state back with
 * [setCheckedNoPost] without calling itself again.
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    /**
     * CompoundButton offers no getter for its listener, so it is kept here to be put back.
     */
    private var checkedListener: OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        checkedListener = listener
        super.setOnCheckedChangeListener(listener)
    }

    /** Sets the state without telling the change listener. */
    fun setCheckedNoPost(checked: Boolean) {
        // Detached while the state changes, then put back, so the listener sees no event.
        super.setOnCheckedChangeListener(null)
        isChecked = checked
        super.setOnCheckedChangeListener(checkedListener)
    }
}

/** The change listener gets the switch as a [CompoundButton]. */
fun CompoundButton.setCheckedNoPost(checked: Boolean) = (this as SwitchButton).setCheckedNoPost(checked)
