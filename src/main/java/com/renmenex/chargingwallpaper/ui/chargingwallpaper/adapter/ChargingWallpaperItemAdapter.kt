/*
 * Binds charging-wallpaper beans to cells that show a preview image, a selected marker, and either
 * a price or a subscribe button. The marker depends on both the stored current wallpaper and
 * whether WallpaperAnimService is running. Two shared view-model streams are observed from
 * construction for the given lifecycle owner. One swaps in an updated bean by superWallId, and the
 * other rebinds every cell.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter

import androidx.annotation.IdRes
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.service.WallpaperAnimService
import unnamed.LiveWallpaperHelper
import unnamed.SetupWallpaperBus
import unnamed.VipManager
import unnamed.WallpaperStore
import unnamed.loadImage

class ChargingWallpaperItemAdapter(private val lifecycleOwner: LifecycleOwner) : BaseQuickAdapter<ChargingWallpaperInfoBean, BaseViewHolder>(
    layoutResId = R.layout.sub_item_cw_local_wallpaper_v2
) {

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        // The slide-in animation plays only the first time each position appears.
        isAnimationFirstOnly = true
        animationEnable = true
        observeUpdates()
    }

    override fun convert(holder: BaseViewHolder, item: ChargingWallpaperInfoBean) {
        // This is checked on every bind, so a full rebind reflects a service that has since
        // started or stopped.
        val isServiceRunning = LiveWallpaperHelper.isServiceRunning(context, WallpaperAnimService::class.java)
        val selectedId = WallpaperStore.currentWallpaper()?.superWallId
        // A null stored id hides the marker, so a bean whose superWallId is also null never shows
        // as selected.
        holder.setVisible(R.id.item_cw_local_wallpaper_selected_iv, selectedId != null && selectedId == item.superWallId && isServiceRunning)
        //bind thumbnail image
        val coverView = holder.getView<ShapeableImageView>(R.id.item_cw_local_wallpaper_cover_iv)
        item.previewImg?.let { coverView.loadImage(it) }
        bindPriceState(holder, item)
    }

    private fun bindPriceState(holder: BaseViewHolder, item: ChargingWallpaperInfoBean) {
        // VIP-exclusive items show only the subscribe button. Other items show a price only when
        // they are locked, priced above zero, and the user is not VIP. For example, a locked item
        // priced 3 for a non-VIP user shows "3".
        when {
            item.vipExclusive -> {
                holder.setGone(R.id.item_cw_local_wallpaper_price_tv, true)
                holder.setGone(R.id.item_cw_local_wallpaper_subscribe_btn_type1, false)
            }
            else -> {
                holder.setGone(R.id.item_cw_local_wallpaper_subscribe_btn_type1, true)
                if (!item.isUnlock && item.price != 0 && !VipManager.isVip()) {
                    holder.showPriceTv(R.id.item_cw_local_wallpaper_price_tv, item.price.toString())
                } else {
                    when (item.price) {
                        0 -> {
                            holder.setGone(R.id.item_cw_local_wallpaper_price_tv, true)
                        }
                        else -> {
                            holder.setGone(R.id.item_cw_local_wallpaper_price_tv, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * setVisible restores a price view that an earlier bind of this recycled holder hid with
     * setGone.
     */
    private fun BaseViewHolder.showPriceTv(@IdRes viewId: Int, text: String) {
        setVisible(viewId, true)
        setText(viewId, text)
    }

    private fun observeUpdates() {
        // LiveData drops these observers when lifecycleOwner is destroyed.
        SetupWallpaperBus.getSharedViewModel().updateChargingWallpaperItem.observe(lifecycleOwner) { bean ->
            replaceItem(bean)
        }
        SetupWallpaperBus.getSharedViewModel().updateSetupWallpaper.observe(lifecycleOwner) {
            notifyDataSetChanged()
        }
    }

    /**
     * Every matching position is replaced and refreshed, not just the first; with no match, the
     * list stays unchanged.
     */
    private fun replaceItem(bean: ChargingWallpaperInfoBean) {
        data.forEachIndexed { index, item ->
            if (item.superWallId == bean.superWallId) {
                data[index] = bean
                notifyItemChanged(index)
            }
        }
    }
}
