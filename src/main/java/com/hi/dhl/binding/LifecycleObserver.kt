/*
 * Runs an optional callback when the observed lifecycle reaches create and another at destroy. At
 * destroy it also removes itself from the stored lifecycle and drops every reference it holds.
 */
package com.hi.dhl.binding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class LifecycleObserver : DefaultLifecycleObserver {
    var lifecycle: Lifecycle?
    var createCallback: (() -> Unit)?
    var destroyCallback: (() -> Unit)?

    override fun onCreate(owner: LifecycleOwner) {
        createCallback?.invoke()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroyCallback?.invoke()
        // The destroy callback has already run at this point; clearing the fields afterwards
        // releases the lifecycle and both lambdas.
        lifecycle?.removeObserver(this)
        lifecycle = null
        createCallback = null
        destroyCallback = null
    }

    constructor(lifecycle: Lifecycle?, destroyCallback: (() -> Unit)? = null,
                createCallback: (() -> Unit)? = null) {
        this.lifecycle = lifecycle
        this.destroyCallback = destroyCallback
        this.createCallback = createCallback
    }
}
