package unnamed

import android.view.View
import android.widget.Checkable
import java.util.WeakHashMap

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * Weak keys, so a view that nothing else holds can be collected together with its click time.
 */
private val lastClickTimes = WeakHashMap<View, Long>()

/** When this view's click was last let through, in ms; 0 before the first. */
var View.lastClickTime: Long
    get() = lastClickTimes[this] ?: 0L
    set(value) {
        lastClickTimes[this] = value
    }

/**
 * Sets a click listener that drops a click coming within [interval] ms of the last one let
 * through. Checkable views are never held back, so their checked state follows every tap.
 */
fun View.setViewOnClickListener(interval: Long = 1000L, block: (View) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        // Strictly greater, so a click exactly [interval] ms after the last one is still dropped.
        // The first click always passes, because the time starts at 0.
        if (now - it.lastClickTime > interval || it is Checkable) {
            it.lastClickTime = now
            block(it)
        }
    }
}
