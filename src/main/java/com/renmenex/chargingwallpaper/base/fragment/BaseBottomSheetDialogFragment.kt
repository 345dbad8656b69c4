package com.renmenex.chargingwallpaper.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sheet's view comes from createContentView; once it exists initData, initViews and
 * bindListeners run in that order, so observers can use viewLifecycleOwner.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    abstract fun createContentView(): View

    open fun initData() {}

    open fun initViews() {}

    open fun bindListeners() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createContentView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs first and bindListeners last, so listeners attach to views that initViews
        // has already set up. All three run again whenever the view is recreated.
        initData()
        initViews()
        bindListeners()
    }
}
