/*
 * Binds each product to an item_vip_dialog row, filling the name and price through extension
 * functions on Any, and gives products whose id contains "svip" a different background and icon.
 */
package com.renmenex.chargingwallpaper.ui.vip.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmenex.chargingwallpaper.R
import unnamed.displayName
import unnamed.displayPrice
import unnamed.productId

class VipDialogAdapter(data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_vip_dialog, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        holder.setText(R.id.month_name, item.displayName())
        holder.setText(R.id.formatting_text, item.displayPrice())
        // This is a case-sensitive substring test on the product id.
        if (item.productId().contains("svip")) {
            holder.setBackgroundResource(R.id.constraintLayout, R.drawable.layout_vip_dialog_svip_bg)
            holder.setImageResource(R.id.viphy_in_the_jetstream, R.drawable.ic_vip_dialog_svip)
        }
    }

}
