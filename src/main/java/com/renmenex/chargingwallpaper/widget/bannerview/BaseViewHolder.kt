/*
 * Holds one banner page view; findViewById casts to the requested type and throws when the id is
 * absent.
 */
package com.renmenex.chargingwallpaper.widget.bannerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one banner page.
 */
class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <V : View> findViewById(id: Int): V = itemView.findViewById<V>(id)!!
}
