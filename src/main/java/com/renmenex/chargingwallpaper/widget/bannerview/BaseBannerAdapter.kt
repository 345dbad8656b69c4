package com.renmenex.chargingwallpaper.widget.bannerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a [BannerViewPager]: one page per item of [data], inflated from
 * getItemLayoutRes and filled by onBindView.
 */
abstract class BaseBannerAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {

    /**
     * The list object is never replaced; the pager clears and refills it.
     */
    val data: MutableList<T> = ArrayList()

    /**
     * Set by the pager; a tap on a page reports the page and its position.
     */
    internal var pageClickListener: ((android.view.View, Int) -> Unit)? = null

    abstract fun getItemLayoutRes(position: Int): Int

    /**
     * holder is declared nullable; implementations handle null.
     */
    abstract fun onBindView(holder: BaseViewHolder<T>?, data: T, position: Int, size: Int)

    override fun getItemCount(): Int = data.size

    /**
     * The layout resource is the view type, so pages with different layouts are not mixed up.
     */
    override fun getItemViewType(position: Int): Int = getItemLayoutRes(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // The click is attached only if a listener is set when the page is bound.
        pageClickListener?.let { listener ->
            holder.itemView.setOnClickListener { listener(it, holder.bindingAdapterPosition) }
        }
        onBindView(holder, data[position], position, data.size)
    }
}
