/*
 * Base for read-only property delegates that hold a fragment's ViewBinding. Inside the block
 * passed to observeCreate for the fragment's lifecycle, it registers a fragment manager callback.
 * That callback clears the stored binding when this fragment's view is destroyed, then unregisters
 * itself. Subclasses store and read the binding through setBinding and getBinding.
 */
package com.hi.dhl.binding.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import unnamed.observeCreate
import kotlin.properties.ReadOnlyProperty

/**
 *  通过委托获取viewBinding的基类，防止持有引用导致内存泄漏
 * */
abstract class FragmentDelegate<T : ViewBinding> constructor(fragment: Fragment) :
    ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    init {
        observeCreate(fragment.lifecycle) {
            val fragmentManager: FragmentManager = fragment.requireFragmentManager()
            fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment
                ) {
                    super.onFragmentViewDestroyed(fm, f)
                    // The manager can report other fragments' views too, so only this fragment's
                    // view destruction clears the binding.
                    if (f == fragment) {
                        clearBinding()
                        fragmentManager.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }, false)
        }
    }

    fun clearBinding() {
        binding = null
    }

    fun getBinding(): T? {
        return binding
    }

    fun setBinding(binding: T) {
        this.binding = binding
    }
}
