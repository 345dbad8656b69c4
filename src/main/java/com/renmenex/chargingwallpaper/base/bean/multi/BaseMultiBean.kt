/*
 * Carries a settable type code that the list adapter reads back as the row's itemType.
 */
package com.renmenex.chargingwallpaper.base.bean.multi

import com.chad.library.adapter.base.entity.MultiItemEntity

open class BaseMultiBean(var mType: Int = 0) : MultiItemEntity {

    override val itemType: Int
        get() = mType
}
