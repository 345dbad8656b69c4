package com.renmenex.chargingwallpaper.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * prepareContent runs once the dialog exists (window, cancelable), then the view comes from
 * createContentView; initViews and onViewReady run when it is created.
 */
abstract class BaseDialogFragment : DialogFragment() {

    open fun prepareContent() {}

    abstract fun createContentView(): View

    open fun initViews(savedInstanceState: Bundle?) {}

    /**
     * Runs after initViews; observers use viewLifecycleOwner here.
     */
    open fun onViewReady() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // prepareContent runs on every view creation, before createContentView, so it runs again
        // whenever the view is rebuilt.
        prepareContent()
        return createContentView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews receives the saved state; onViewReady follows, so observers find the views
        // already set up.
        initViews(savedInstanceState)
        onViewReady()
    }
}
