/*
 * Supplies a pager with one CWCategoryPageFragment per category id, each created on demand from
 * the list most recently passed to setCateIds.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.fragment.CWCategoryPageFragment

class CWCategoryPageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mCateIds = ArrayList<Int>()

    /**
     * Replaces all ids at once; nothing here tells the pager that the count changed.
     */
    fun setCateIds(cateIds: List<Int>) {
        mCateIds.clear()
        mCateIds.addAll(cateIds)
    }

    override fun getCount(): Int {
        return mCateIds.size
    }

    override fun getItem(position: Int): Fragment {
        return CWCategoryPageFragment.newInstance(mCateIds[position])
    }
}
