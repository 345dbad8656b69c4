package androidx.lifecycle

/**
 * The lifecycle observer that the view-binding delegates' [com.hi.dhl.binding.LifecycleObserver]
 * implements: the ON_CREATE and ON_DESTROY callbacks of [DefaultLifecycleObserver].
 */
interface BindingLifecycleObserver : DefaultLifecycleObserver
