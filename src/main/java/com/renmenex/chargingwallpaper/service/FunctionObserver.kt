/*
 * Wraps a function as a LiveData Observer whose equality and hash follow that function.
 */
package com.renmenex.chargingwallpaper.service

import androidx.lifecycle.Observer
import unnamed.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(t: Any?) = function(t)

    override val functionDelegate = function

    /**
     * Two wrappers around the same function therefore compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter
                && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
