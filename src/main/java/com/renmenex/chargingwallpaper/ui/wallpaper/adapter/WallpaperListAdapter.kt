/*
 * Binds a mixed list of wallpaper beans and native ad models to a multi-item grid adapter. Item
 * types 1, 2 and 3 share the dynamic wallpaper layout, and type 2201 uses the ad container layout.
 * convert chooses how to bind a row from the bean's runtime class. Wallpaper beans get their
 * preview image loaded, and panorama and video beans also show a badge icon. Ad rows are attached
 * into the row view and stretched across every staggered column. removeAds strips all ad models
 * from the backing list and then refreshes the whole list.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.adapter

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.ad.admodel.GLNativeADModel
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperInfo
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperPanoramaInfo
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperVideoInfo

import unnamed.attachAd
import unnamed.DensityUtils
import unnamed.loadImage

class WallpaperListAdapter(data: MutableList<BaseMultiBean>) :
    BaseMultiItemQuickAdapter<BaseMultiBean, BaseViewHolder>(data) {

    init {
        //动态壁纸
        this.addItemType(1, R.layout.item_wallpaper_dynamic)
        this.addItemType(2, R.layout.item_wallpaper_dynamic)
        this.addItemType(3, R.layout.item_wallpaper_dynamic)
        //广告
        this.addItemType(2201, R.layout.item_wallpaper_ad_container)
    }

    override fun convert(holder: BaseViewHolder, item: BaseMultiBean) {
        if (item is WallpaperInfo) {
            val preview = item.preview
            // Nothing is bound for any wallpaper row whose preview is null.
            if (preview != null) {
                holder.getView<ImageView>(R.id.iv_wallpaper).loadImage(preview)
            }
        } else if (item is WallpaperPanoramaInfo) {
            val preview = item.preview
            if (preview != null) {
                holder.setImageResource(R.id.iv_wallpaper_vr, R.drawable.vr)
                holder.setVisible(R.id.iv_wallpaper_vr, true)
                holder.getView<ImageView>(R.id.iv_wallpaper).loadImage(preview)
            }
        } else if (item is WallpaperVideoInfo) {
            val preview = item.preview
            if (preview != null) {
                holder.setImageResource(R.id.iv_wallpaper_vr, R.drawable.dynamic)
                holder.setVisible(R.id.iv_wallpaper_vr, true)
                holder.getView<ImageView>(R.id.iv_wallpaper).loadImage(preview)
            }
        } else if (item is GLNativeADModel) {
            (holder.itemView as ViewGroup).attachAd(item, 2002)
            holder.itemView.layoutParams.let {
                if (it is StaggeredGridLayoutManager.LayoutParams) {
                    // Full span makes the ad take a whole row of the staggered grid instead of a
                    // single column, and the 2dp margin is converted to pixels for the current
                    // screen density.
                    it.isFullSpan = true
                    val margin = DensityUtils.dp2px(2f)
                    it.setMargins(margin, margin, margin, margin)
                }
            }
        }
    }

    fun removeAds() {
        val ads = arrayListOf<GLNativeADModel>()
        data.forEach {
            if (it is GLNativeADModel) {
                ads.add(it)
            }
        }
        // Matches are gathered first and removed afterwards, because removing from data while
        // forEach walks it could throw a concurrent modification error.
        data.removeAll(ads)
        notifyDataSetChanged()
    }

}
