package com.renmenex.chargingwallpaper.ui.store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.store.SkuItem
import com.renmenex.chargingwallpaper.databinding.RvStoreProductsItemBinding
import unnamed.displayName
import unnamed.displayPrice
import unnamed.loadImage

/**
 * The coin packs of the store: icon, name and price of each. The card's selected state marks the
 * pack to buy.
 */
class StoreProductsListAdapter(data: MutableList<SkuItem>) :
    BaseQuickAdapter<SkuItem, BaseViewHolder>(R.layout.rv_store_products_item, data) {

    override fun convert(holder: BaseViewHolder, item: SkuItem) {
        // Binds to the recycled item view; nothing new is inflated.
        val binding = RvStoreProductsItemBinding.bind(holder.itemView)
        binding.productImage.loadImage(item.iconUrl)
        // Name and price are set only when skuDetails is present; otherwise those text views are
        // left unchanged.
        item.skuDetails?.let {
            binding.nameText.text = it.displayName()
            binding.priceText.text = it.displayPrice()
        }
    }
}
