package com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.CategoryItem

class CWCategoryItemAdapter : BaseQuickAdapter<CategoryItem, BaseViewHolder>(R.layout.sub_item_cw_category_item) {

    override fun convert(holder: BaseViewHolder, item: CategoryItem) {
        holder.setText(R.id.item_category_tv, item.title)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only position 0 is marked selected with black text. A holder bound to another position
        // is cleared of both, as it may be one recycled from position 0.
        holder.itemView.isSelected = position == 0
        if (position == 0) {
            holder.setTextColor(R.id.item_category_tv, ContextCompat.getColor(context, R.color.black))
        } else {
            holder.getView<TextView>(R.id.item_category_tv).setTextColor(ContextCompat.getColorStateList(context, R.color.category_text))
        }

    }
}
