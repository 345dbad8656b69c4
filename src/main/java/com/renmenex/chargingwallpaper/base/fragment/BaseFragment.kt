package com.renmenex.chargingwallpaper.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * onCreate runs onAttached; the view comes from createContentView, then initViews and
 * onViewInitialized run; onFirstResume runs on the first onResume only.
 */
abstract class BaseFragment : Fragment() {

    /**
     * This flag lives on the fragment, not its view, so coming back from the back stack does not
     * call onFirstResume again.
     */
    private var resumed = false

    abstract fun createContentView(): View?

    open fun initViews(savedInstanceState: Bundle?) {}

    /**
     * Runs before any view exists, where the view models are made.
     */
    open fun onAttached() {}

    /**
     * Runs after initViews; observers use viewLifecycleOwner here.
     */
    open fun onViewInitialized() {}

    /**
     * Runs once, on the first onResume, for lazy loading.
     */
    open fun onFirstResume() {}

    /**
     * ViewModelProvider(this) scopes the model to this fragment, so view recreation and
     * configuration changes return the same instance.
     */
    fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T = ViewModelProvider(this)[modelClass]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs once per fragment instance, before any view exists, so models exist before
        // initViews needs them.
        onAttached()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createContentView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(savedInstanceState)
        onViewInitialized()
    }

    override fun onResume() {
        super.onResume()
        if (!resumed) {
            resumed = true
            onFirstResume()
        }
    }
}
