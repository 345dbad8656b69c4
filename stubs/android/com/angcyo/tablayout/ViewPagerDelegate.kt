// Stand-in for angcyo DslTabLayout's ViewPagerDelegate (com.angcyo.tablayout), which no registry
// serves: the link a DslTabLayout uses to read and move its pager. Own code, written from the callers.
package com.angcyo.tablayout

interface ViewPagerDelegate {

    /** The page the pager shows now. */
    fun onGetCurrentItem(): Int

    /** Moves the pager after a tab was picked; [reselect] is true when the tab was already current. */
    fun onSetCurrentItem(fromIndex: Int, toIndex: Int, reselect: Boolean, fromUser: Boolean)
}
