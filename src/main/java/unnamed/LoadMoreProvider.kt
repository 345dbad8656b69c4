package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * 行为类
 */
interface LoadMoreProvider {
    
    /**
     * 获取加载更多模块
     */
    fun loadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule
    
}
