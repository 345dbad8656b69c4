/*
 * Plays one Lottie animation asset per banner page: each position's composition is loaded once,
 * cached by position, and applied to every view currently bound to that position. A full bind
 * registers the view in activeViews and then uses the cached composition or starts one shared
 * load. Partial binds with a "resume" or "pause" payload control playback across all registered
 * views. The first composition shown on a view triggers a single (height, width) report, so
 * setSizeCallback has to be called before any composition loads or the report is lost.
 */
package com.renmenex.chargingwallpaper.ui.home.adapter

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.widget.bannerview.BaseBannerAdapter
import com.renmenex.chargingwallpaper.widget.bannerview.BaseViewHolder
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView
import unnamed.Logger

class HomeBannerViewAdapter : BaseBannerAdapter<String>() {

    private var sizeCallback: ((Int, Int) -> Unit)? = null
    private var sizeReported = false
    /**
     * Holds one load per position. Only a successful load removes its entry, so while a task is
     * stored, binds for that position start no new load and wait for onCompositionLoaded.
     */
    private val pendingCompositions = mutableMapOf<Int, LottieTask<LottieComposition>>()
    /**
     * Keyed by adapter position, not by asset name, so two positions with the same asset each load
     * and keep their own copy.
     */
    private val compositionCache = mutableMapOf<Int, LottieComposition>()
    /**
     * A view is kept under the position it is bound to last. A load result is applied to every
     * view bound for that position, and the payload branches walk all of them.
     */
    private val activeViews = mutableMapOf<Int, MutableSet<MyLottieAnimationView>>()

    /**
     * Posting moves the report out of the load listener to a later turn of the view's message
     * queue, where it reads the view's size.
     */
    private fun scheduleSizeReport(
        view: MyLottieAnimationView,
        adapter: HomeBannerViewAdapter,
        composition: LottieComposition
    ) {
        view.post { reportSize(adapter, view) }
    }

    // Reports the size of the first laid-out banner only once
    private fun reportSize(adapter: HomeBannerViewAdapter, view: MyLottieAnimationView) {
        // The flag is set even when no callback is registered, so a callback set after the first
        // report never fires.
        if (!adapter.sizeReported) {
            adapter.sizeCallback?.invoke(view.height, view.width)
            adapter.sizeReported = true
        }
    }

    /**
     * Moves the position from pending to cached and pushes the composition to every view bound
     * there. Progress 0.1 shows a still frame until a "resume" payload starts playback.
     */
    private fun onCompositionLoaded(
        adapter: HomeBannerViewAdapter,
        position: Int,
        composition: LottieComposition
    ) {
        adapter.pendingCompositions.remove(position)
        adapter.compositionCache[position] = composition
        adapter.activeViews[position]?.forEach { view ->
            view.setComposition(composition)
            view.progress = 0.1f
        }
    }

    private fun pauseAnimation(view: MyLottieAnimationView) {
        view.pauseAnimation()
    }

    private fun resumeAnimation(view: MyLottieAnimationView) {
        view.resumeAnimation()
    }

    fun setSizeCallback(callback: (Int, Int) -> Unit) {
        this.sizeCallback = callback
    }

    override fun getItemLayoutRes(position: Int): Int {
        return R.layout.ly_lottie_header
    }

    override fun onBindView(holder: BaseViewHolder<String>?, data: String, position: Int, size: Int) {
        if (holder == null) return
        val lottieView = holder.findViewById<MyLottieAnimationView>(R.id.lot_header)
        // Registered before the early return, so pause and resume payloads still reach views that
        // already hold a composition. A recycled view leaves the position it was bound to before.
        activeViews.values.forEach { it.remove(lottieView) }
        val views = activeViews.getOrPut(position) { mutableSetOf() }
        views.add(lottieView)
        // A view that already shows this position's cached composition needs nothing more. A
        // recycled view that still holds another position's composition continues past this check.
        if (lottieView.composition != null && lottieView.composition == compositionCache[position]) return

        // Fires when a composition is set on this view, from the cache below or from
        // onCompositionLoaded. Only the first report across the whole adapter reaches the
        // callback.
        lottieView.addLottieOnCompositionLoadedListener { composition ->
            scheduleSizeReport(lottieView, this, composition)
        }

        val composition = compositionCache[position]
        if (composition != null) {
            lottieView.setComposition(composition)
            lottieView.progress = 0.1f
            return
        }

        // When a load is already running, this view still gets its composition because it was
        // registered above and onCompositionLoaded walks activeViews.
        if (pendingCompositions[position] == null) {
            pendingCompositions[position] = loadComposition(
                holder.itemView.context,
                data,
                position
            )
        }
    }

    private fun loadComposition(
        context: Context,
        data: String,
        position: Int
    ): LottieTask<LottieComposition> {
        // The third argument is the key Lottie uses for its own composition cache, derived from
        // the asset path.
        val task = LottieCompositionFactory.fromAsset(context, data, data + "cache")
        task.addListener { composition ->
            onCompositionLoaded(this, position, composition)
        }
        return task
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<String>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind through the base class. Otherwise only the
        // "resume" and "pause" payloads are acted on, and any other payload is ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads) {
                Logger.log("onBindViewHolder $position $payloads")
                // Resuming this page pauses every other registered view at once. The holder's own
                // view resumes only in a posted runnable, after the rest of the current bind work.
                if (payload is String && payload == "resume") {
                    val view = holder.findViewById<MyLottieAnimationView>(R.id.lot_header)
                    view.post {
                        resumeAnimation(view)
                    }
                    for (views in activeViews.values) {
                        for (boundView in views) {
                            if (view != boundView) {
                                boundView.pauseAnimation()
                            }
                        }
                    }
                    continue
                }
                // The holder's view is paused later through post, and every registered view,
                // including this one, is paused immediately.
                if (payload == "pause") {
                    val view = holder.findViewById<MyLottieAnimationView>(R.id.lot_header)
                    view.post {
                        pauseAnimation(view)
                    }
                    for (views in activeViews.values) {
                        for (boundView in views) {
                            boundView.pauseAnimation()
                        }
                    }
                }
            }
        }
    }
}
