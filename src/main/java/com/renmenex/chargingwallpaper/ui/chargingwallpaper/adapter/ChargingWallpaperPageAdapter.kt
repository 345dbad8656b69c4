/*
 * Shows a fixed list of four wallpaper category rows, each holding a horizontal child RecyclerView
 * driven by its own ChargingWallpaperItemAdapter. The row view type is derived from position, and
 * the type doubles as the category id used to look up that row's wallpapers. Callers push data
 * through updateCategory, which caches the list in pageMap and refreshes the matching row. Binding
 * that row then copies the cached list into the child adapter. Item clicks in any child list are
 * forwarded to onItemClick with the tapped wallpaper.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean
import com.renmenex.chargingwallpaper.widget.decoration.RecyclerViewSpacesItemDecoration
import unnamed.DensityUtils
import unnamed.DimensionUtils

class ChargingWallpaperPageAdapter(private val onItemClick: (ChargingWallpaperInfoBean) -> Unit) :
  BaseMultiItemQuickAdapter<BaseMultiBean, BaseViewHolder>() {
  /**
   * Category id to its wallpaper list, filled by updateCategory and read during binding.
   */
  val pageMap by lazy { HashMap<Int, List<ChargingWallpaperInfoBean>>() }
  /**
   * Created on first access, so the context must already be available and must be a
   * LifecycleOwner, otherwise the cast throws.
   */
  val firstItemAdapter: ChargingWallpaperItemAdapter by lazy {
    ChargingWallpaperItemAdapter(context as LifecycleOwner)
  }
  val secondItemAdapter: ChargingWallpaperItemAdapter by lazy {
    ChargingWallpaperItemAdapter(context as LifecycleOwner)
  }
  val fourthItemAdapter: ChargingWallpaperItemAdapter by lazy {
    ChargingWallpaperItemAdapter(context as LifecycleOwner)
  }
  val thirdItemAdapter: ChargingWallpaperItemAdapter by lazy {
    ChargingWallpaperItemAdapter(context as LifecycleOwner)
  }

  companion object {}

  init {
    // The four default items give the list exactly four positions, matching the position-to-type
    // table in getDefItemViewType.
    addDefaultItems()
    // All four types share one layout but stay distinct types, so a holder styled for category 4
    // is never recycled into another row.
    addItemType(1, R.layout.item_home_page_category_h)
    addItemType(2, R.layout.item_home_page_category_h)
    addItemType(4, R.layout.item_home_page_category_h)
    addItemType(3, R.layout.item_home_page_category_h)
  }

  fun addDefaultItems() {
    this.data.apply {
      add(ChargingWallpaperBean(chargingWallpaperCate = 1))
      add(ChargingWallpaperBean(chargingWallpaperCate = 2))
      add(ChargingWallpaperBean(chargingWallpaperCate = 4))
      add(ChargingWallpaperBean(chargingWallpaperCate = 3))
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  fun notifyAllAdapters() {
    firstItemAdapter.notifyDataSetChanged()
    secondItemAdapter.notifyDataSetChanged()
    fourthItemAdapter.notifyDataSetChanged()
    thirdItemAdapter.notifyDataSetChanged()
  }

  fun updateCategory(bean: ChargingWallpaperBean) {
    // The list is stored even for an unknown category, but only ids 1 to 4 refresh a row.
    pageMap[bean.chargingWallpaperCate] = bean.vos
    // Category ids map to positions 0, 1, 3 and 2. For example, id 4 stores its list and refreshes
    // position 2, whose type is 4, so binding reads pageMap[4].
    when (bean.chargingWallpaperCate) {
      1 -> {
        notifyItemChanged(0)
      }
      2 -> {
        notifyItemChanged(1)
      }
      3 -> {
        notifyItemChanged(3)
      }
      4 -> {
        notifyItemChanged(2)
      }
      else -> {}
    }
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    releaseResources()
  }

  override fun convert(holder: BaseViewHolder, item: BaseMultiBean) {
    when (holder.itemViewType) {
      1,
      2,
      3,
      4 -> {
        bindChildRecycler(
          holder,
          holder.itemViewType
        )
      }
    }
  }

  fun releaseResources() {

  }

  fun getInfoList(cateId: Int): List<ChargingWallpaperInfoBean> {
    // A category not yet loaded binds as an empty child list.
    return pageMap[cateId] ?: emptyList()
  }

  /**
   * 按位置返回对应分类的 item 类型
   */
  override fun getDefItemViewType(position: Int): Int {
    // The type comes from the row's position only, ignoring the bound item. It follows the order
    // in addDefaultItems: 1, 2, 4, 3.
    return when (position) {
      0 -> 1
      1 -> 2
      2 -> 4
      3 -> 3
      else -> super.getDefItemViewType(position)
    }
  }

  fun bindChildRecycler(holder: BaseViewHolder, chargingWallpaperCate: Int) {
    val recyclerView = holder.getView<RecyclerView>(R.id.rv_child)
    // Recycled holders keep their decorations, so the spacing is added only on the first bind to
    // avoid stacking 6dp gaps.
    if (recyclerView.itemDecorationCount == 0) {
      recyclerView.addItemDecoration(
        RecyclerViewSpacesItemDecoration(
          0,
          DensityUtils.dp2px(6.0f),
          0,
          DensityUtils.dp2px(6.0f)
        )
      )
    }
    var adapter: ChargingWallpaperItemAdapter? = null
    when (chargingWallpaperCate) {
      1 -> {
        holder.setText(
          R.id.tv_title,
          recyclerView.context.getString(R.string.category_of_hot)
        )
        firstItemAdapter.setList(getInfoList(chargingWallpaperCate))
        // A cache as large as the list keeps every child view alive instead of rebinding on
        // horizontal scroll.
        recyclerView.setItemViewCacheSize(firstItemAdapter.itemCount)
        // The listener is set again on each bind and reads the adapter's current data at click
        // time.
        firstItemAdapter.setOnItemClickListener { _, _, position ->
          onItemClick(firstItemAdapter.data[position])
        }
        adapter = firstItemAdapter
      }

      2 -> {
        holder.setText(
          R.id.tv_title,
          recyclerView.context.getString(R.string.category_of_rank)
        )
        secondItemAdapter.setList(getInfoList(chargingWallpaperCate))
        recyclerView.setItemViewCacheSize(secondItemAdapter.itemCount)
        secondItemAdapter.setOnItemClickListener { _, _, position ->
          onItemClick(secondItemAdapter.data[position])
        }
        adapter = secondItemAdapter
      }

      3 -> {
        holder.setText(
          R.id.tv_title,
          recyclerView.context.getString(R.string.category_of_mine)
        )
        thirdItemAdapter.setList(getInfoList(chargingWallpaperCate))
        recyclerView.setItemViewCacheSize(thirdItemAdapter.itemCount)
        thirdItemAdapter.setOnItemClickListener { _, _, position ->
          onItemClick(thirdItemAdapter.data[position])
        }
        adapter = thirdItemAdapter
      }

      4 -> {
        val titleView = holder.getView<TextView>(R.id.tv_title)
        titleView.setTextColor(
          ContextCompat.getColor(
            recyclerView.context,
            R.color.color_FFE166
          )
        )
        val drawable = ContextCompat.getDrawable(
          recyclerView.context,
          R.drawable.icon_vip
        )
        // setCompoundDrawables does not size the drawable itself, so bounds are set here or the
        // icon would not appear.
        drawable?.setBounds(
          0, 0, drawable.minimumWidth,
          drawable.minimumHeight
        )
        titleView.setCompoundDrawables(drawable, null, null, null)
        titleView.compoundDrawablePadding = DimensionUtils.dimenToPx(R.dimen.padding_sp_2)
        titleView.text = recyclerView.context.getString(R.string.category_of_custom)
        fourthItemAdapter.setList(getInfoList(chargingWallpaperCate))
        recyclerView.setItemViewCacheSize(fourthItemAdapter.itemCount)
        fourthItemAdapter.setOnItemClickListener { _, _, position ->
          onItemClick(fourthItemAdapter.data[position])
        }
        adapter = fourthItemAdapter
      }

      else -> {}
    }
    // Each child RecyclerView gets the shared adapter for its category, and the same adapter
    // instance is reused across rebinds.
    recyclerView.adapter = adapter
  }
}
