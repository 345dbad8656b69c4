package unnamed

import android.content.Context
import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renmenex.chargingwallpaper.databinding.LayoutEmptyViewBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Ends a list load: [loadType] 0 is a pull-to-refresh, anything else a load-more. [isLast] tells
 * the layout there is no more data to load.
 */
fun RefreshLayout.finishRefresh(loadType: Int, isLast: Boolean) {
    if (loadType == 0) finishRefresh() else finishLoadMore()
    // Called after finishing, so the footer shows its no-more state; false enables load-more
    // again.
    setNoMoreData(isLast)
}

/** Sets what a pull-to-refresh and a load-more run. */
fun RefreshLayout.setupRefresh(onRefresh: () -> Unit, onLoadMore: () -> Unit) {
    setOnRefreshListener { onRefresh() }
    setOnLoadMoreListener { onLoadMore() }
}

/** Shows the empty-list view in this adapter; tapping it runs [retry]. */
fun BaseQuickAdapter<*, *>.showEmptyView(context: Context, retry: () -> Unit) {
    // Inflated without a parent; each call makes a new view that replaces the previous empty view.
    val binding = LayoutEmptyViewBinding.inflate(LayoutInflater.from(context))
    binding.root.setOnClickListener { retry() }
    setEmptyView(binding.root)
}
