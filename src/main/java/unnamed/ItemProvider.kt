package unnamed

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** 具体各种类型的View创建和View数据的绑定 */
abstract class ItemProvider {

    /**
     * Subclasses build the root view for one item type.
     */
    abstract fun createView(parent: ViewGroup): View

    abstract fun convert(
        holder: BaseViewHolder,
        position: Int,
        data: ItemData
    )
}

/** The data that one list item shows. */
interface ItemData
