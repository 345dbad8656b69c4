package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.hi.dhl.binding.LifecycleObserver
import com.hi.dhl.binding.base.FragmentDelegate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Runs [block] when [lifecycle] reaches ON_CREATE, at once if it already has.
 */
fun observeCreate(lifecycle: Lifecycle, block: () -> Unit) {
    lifecycle.addObserver(LifecycleObserver(lifecycle, createCallback = block))
}

/**
 * View-binding delegate: `private val binding by ViewBindingDelegate(FooBinding::class.java, owner)`.
 * The binding is made on first read and kept:
 * - an activity: inflated and set as the activity's content view;
 * - a fragment (dialog fragments too): inflated while the fragment has no view yet (the view is then
 *   the binding's root), else bound to its view; dropped when that view is destroyed;
 * - a layout inflater: inflated into the ViewGroup that reads it;
 * - no owner (a Dialog): inflated and set as the dialog's content view.
 */
class ViewBindingDelegate<T : ViewBinding> private constructor(
    private val cls: Class<T>,
    private val inflater: LayoutInflater?,
    fragment: Fragment?
) : ReadOnlyProperty<Any, T> {

    private var binding: T? = null
    /**
     * Only the fragment constructor makes this, and then every read goes through it.
     */
    private val fragmentBinding: FragmentDelegate<T>? = fragment?.let { FragmentBinding(it) }

    /**
     * The activity is taken from thisRef when the property is first read.
     */
    constructor(cls: Class<T>, activity: Activity) : this(cls, null, null)

    constructor(cls: Class<T>, fragment: Fragment) : this(cls, null, fragment)

    /**
     * The owner reading the property must be a ViewGroup; the layout is attached to it.
     */
    constructor(cls: Class<T>, inflater: LayoutInflater) : this(cls, inflater, null)

    constructor(cls: Class<T>) : this(cls, null, null)

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // With a fragment given, the property must be declared in a Fragment, or the cast throws.
        fragmentBinding?.let { return it.getValue(thisRef as Fragment, property) }
        // Cached after the first read, so setContentView runs only once.
        return binding ?: when (thisRef) {
            is Activity -> inflate(thisRef.layoutInflater).also { thisRef.setContentView(it.root) }
            is Dialog -> inflate(thisRef.layoutInflater).also { thisRef.setContentView(it.root) }
            else -> inflateInto(inflater!!, thisRef as ViewGroup)
        }.also { binding = it }
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflate(inflater: LayoutInflater): T =
        cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as T

    @Suppress("UNCHECKED_CAST")
    private fun inflateInto(inflater: LayoutInflater, parent: ViewGroup): T =
        cls.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, parent, true) as T

    @Suppress("UNCHECKED_CAST")
    private fun bind(view: View): T = cls.getMethod("bind", View::class.java).invoke(null, view) as T

    /** Keeps the fragment's binding; [FragmentDelegate] clears it when the fragment's view is destroyed. */
    private inner class FragmentBinding(fragment: Fragment) : FragmentDelegate<T>(fragment) {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            getBinding() ?: (thisRef.view?.let { bind(it) } ?: inflate(thisRef.layoutInflater))
                .also { setBinding(it) }
    }
}
