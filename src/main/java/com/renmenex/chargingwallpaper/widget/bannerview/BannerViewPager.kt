/*
 * Builds its children in code: the pager fills the frame, and the dot row sits at its bottom.
 * Callers set adapter and the options, then call create with the items, which attaches the
 * adapter, replaces its data and rebuilds the dots. Auto play is one Runnable posted on this view,
 * and scheduleAutoPlay always removes it before posting again, so at most one is pending. Attach,
 * detach, lifecycle resume and pause, and setAutoPlay start or stop it, while the page callback
 * keeps the shown page's dot opaque and the others faded.
 */
package com.renmenex.chargingwallpaper.widget.bannerview

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.renmenex.chargingwallpaper.R

/**
 * A banner: a ViewPager2 (id vp_main) of pages from a [BaseBannerAdapter], a row of dots for the
 * pages, optional rounded corners, and auto play that moves to the next page every interval while
 * the lifecycle given by setLifecycle is resumed.
 */
class BannerViewPager<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * A fixed id lets the pager save and restore its state.
     */
    private val viewPager = ViewPager2(context).apply { id = R.id.vp_main }
    private val indicator = LinearLayout(context)

    /**
     * Must be set before build or create, because data reads it and an unset lateinit throws.
     */
    lateinit var adapter: BaseBannerAdapter<T>

    /** The items of the pages shown. */
    val data: List<T> get() = adapter.data

    val currentItem: Int get() = viewPager.currentItem

    private var interval = 3000L
    private var autoPlay = true
    /**
     * Starts true so auto play works without a lifecycle; setLifecycle turns it off until a
     * resume.
     */
    private var resumed = true
    private var indicatorSpace = 0
    private var onPageClickListener: ((View, Int) -> Unit)? = null

    private val autoPlayTask = object : Runnable {
        override fun run() {
            if (data.size > 1) {
                // Wraps to the first page after the last: with 4 items, page 3 goes to (3 + 1) % 4
                // = 0.
                viewPager.setCurrentItem((viewPager.currentItem + 1) % data.size, true)
            }
            // Reposts itself, so play goes on until scheduleAutoPlay finds one of its conditions
            // false.
            scheduleAutoPlay()
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                for (i in 0 until indicator.childCount) {
                    // Dots are matched to pages by index, so the dot count must equal the page
                    // count, as create makes it.
                    indicator.getChildAt(i).alpha = if (i == position) 1f else 0.4f
                }
            }
        })
    }

    fun setRoundRadius(radius: Int) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        // The outline provider is set for any radius, but clipping is on only when the radius is
        // positive.
        clipToOutline = radius > 0
    }

    /** 0 centres the dots, 2 puts them at the start and 4 at the end. */
    fun setIndicatorGravity(gravity: Int) {
        val horizontal = when (gravity) {
            2 -> Gravity.START
            4 -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }
        (indicator.layoutParams as LayoutParams).gravity = Gravity.BOTTOM or horizontal
        indicator.requestLayout()
    }

    fun setIndicatorSpace(space: Int) {
        // Read only by create, so it must be set before create to take effect.
        indicatorSpace = space
    }

    fun setInterval(interval: Int) {
        // In milliseconds; a new value takes effect at the next scheduling.
        this.interval = interval.toLong()
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        // Turning auto play off cancels a pending move at once, because scheduling removes the
        // task first.
        scheduleAutoPlay()
    }

    /** Auto play runs only while [lifecycle] is resumed. */
    fun setLifecycle(lifecycle: Lifecycle) {
        // Adding the observer replays onResume at once when the lifecycle is already resumed.
        resumed = false
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                resumed = true
                scheduleAutoPlay()
            }

            override fun onPause(owner: LifecycleOwner) {
                resumed = false
                // Cancels the pending move, so nothing scrolls while the lifecycle is paused.
                removeCallbacks(autoPlayTask)
            }
        })
    }

    fun setOnPageClickListener(listener: (View, Int) -> Unit) {
        onPageClickListener = listener
    }

    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        viewPager.registerOnPageChangeCallback(callback)
    }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        viewPager.setCurrentItem(item, smoothScroll)
    }

    /** Puts the adapter on the pager. */
    fun build() {
        // The click listener is copied at this point, so setOnPageClickListener must come before
        // build or create.
        adapter.pageClickListener = onPageClickListener
        // The identity check leaves an adapter that is already attached in place.
        if (viewPager.adapter !== adapter) viewPager.adapter = adapter
    }

    /** Shows [list]: one page and one dot per item. */
    fun create(list: List<T>) {
        build()
        // The list is replaced in place, because data is a val list owned by the adapter.
        adapter.data.clear()
        adapter.data.addAll(list)
        adapter.notifyDataSetChanged()
        indicator.removeAllViews()
        // Dots are 6 dp: at density 3.0 that is 18 px, and the same size is used as their bottom
        // margin.
        val size = (6 * resources.displayMetrics.density).toInt()
        list.forEachIndexed { index, _ ->
            indicator.addView(View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.WHITE)
                }
                // Alpha follows the current page, since onPageSelected does not fire again for a
                // page already shown.
                alpha = if (index == viewPager.currentItem) 1f else 0.4f
            }, LinearLayout.LayoutParams(size, size).apply {
                if (index > 0) marginStart = indicatorSpace
                bottomMargin = size
            })
        }
        // Restarts the timer for the new item count; one item or none leaves it stopped.
        scheduleAutoPlay()
    }

    private fun scheduleAutoPlay() {
        removeCallbacks(autoPlayTask)
        // All five conditions must hold; isInitialized is checked before data, so an unset adapter
        // does not throw.
        if (autoPlay && resumed && isAttachedToWindow && ::adapter.isInitialized && data.size > 1) {
            postDelayed(autoPlayTask, interval)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting needs a window, so play resumes here after a detach.
        scheduleAutoPlay()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoPlayTask)
        super.onDetachedFromWindow()
    }
}
