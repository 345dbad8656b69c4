/*
 * A container that starts hidden, loads a banner through AdManager for one placement id and
 * becomes visible on success. When autoLoad is set, attaching to a window reuses the banner cached
 * under that id or starts a load job. Detaching then removes children, cancels the job and stores
 * null in the cache. Failures retry the current strategy list, then drop its first entry, until
 * one entry is left and the all-fail callback runs.
 */
package com.renmenex.chargingwallpaper.ad.bannerAd.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import unnamed.AdManager
import unnamed.Logger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ViewConstructor")
class BannerView(
    context: Context,
    inLifecycle: Lifecycle,
    private val placementId: String,
    attrs: AttributeSet? = null,
    private val bannerType: Int,
    private val mBannerStrategy: List<Int> = listOf(0, 10),
    private val autoLoad: Boolean = true,
    defStyleAttr: Int = 0
) : FrameLayout(context,
    attrs,
    defStyleAttr),
    LifecycleOwner {

    override val lifecycle: Lifecycle = inLifecycle

    init {
        visibility = View.GONE
    }

    private var allFailCallback: (() -> Unit)? = null
    private var successCallback: ((View) -> Unit)? = null

    private var retryCount = 0
    private var loaded = false

    /**
     * A mutable copy, so removing failed entries leaves the constructor argument untouched; the
     * copy is what every loadBanner call receives.
     */
    private val pendingStrategy = ArrayList<Int>(mBannerStrategy)

    private val onSuccess: () -> Unit = {
        loaded = true
        visibility = View.VISIBLE
        successCallback?.invoke(this)
    }
    /**
     * Ignored once loaded. With the default list [0, 10], failures one and two raise retryCount to
     * 1 and 2 and restart after a delay. Failure three drops 0, resets the count and reloads with
     * [10]. Three more failures lead to the all-fail callback.
     */
    private val onFailure: () -> Unit = {
        Logger.log("bannerView failed")
        if (!loaded) {
            if (retryCount < 2) {
                retryCount += 1
                resetAndStartJob()
            } else {
                if (pendingStrategy.size > 1) {
                    pendingStrategy.removeAt(0)
                    clearCachedBanner()
                    retryCount = 0
                    resetAndStartJob()
                } else {
                    clearCachedBanner()
                    allFailCallback?.invoke()
                }
            }
        }
    }

    private var loadJob: Job? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoLoad)
            reattachCachedBanner()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (autoLoad) {
            // Clearing the cached entry together with cancelling the job means the next attach
            // finds nothing cached and requests a fresh banner instead of reusing one bound to
            // this removed view.
            removeAllViews()
            //使当前的AD销毁掉,防止ad绑定一个被销毁的view
            AdManager.getInstance().cache.put(placementId, null)
            loadJob?.cancel()
            loadJob = null
            clearCachedBanner()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
    }

    fun attachView(view: View) {
        // 确保view没有parent
        (view.parent as? ViewGroup)?.removeView(view)
        // 将广告视图添加至该容器
        removeAllViews()
        addView(view)
    }

    fun clearCachedBanner() {
        //清除banner缓存
        AdManager.getInstance().cache.put(placementId, null)
    }

    /**
     * Only a non-null result is cached under the placement id and attached here. Visibility and
     * the outer callbacks come from onSuccess and onFailure, which are passed to loadBanner.
     */
    suspend fun getBanner() {
        withContext(Dispatchers.Main) {
            val bannerView = AdManager.getInstance().loadBanner(context,
                pendingStrategy,
                bannerType,
                onSuccess,
                onFailure)
            Logger.log("bannerView getBanner $bannerView")
            if (bannerView != null) {
                withContext(Dispatchers.Main) {
                    AdManager.getInstance().cache.put(placementId, bannerView)
                    attachView(bannerView)
                }
            }
        }
    }


    private fun resetAndStartJob() {
        //取消正在运行的
        loadJob?.cancel()
        loadJob = null
        // Created lazily and started only after the assignment, so loadJob already holds this job
        // before its body can run. A retry, where retryCount is nonzero, waits 2000 ms and stops
        // if a banner loaded meanwhile.
        loadJob = lifecycleScope.launch(start = CoroutineStart.LAZY) {
            Logger.log("bannerView startJob")
            if (loaded) return@launch
            if (retryCount != 0) {
                delay(2000)
                if (loaded || retryCount > 2) return@launch
            }
            getBanner()
        }
        loadJob?.start()
    }

    /**
     * 所有广告渠道都加载失败时回调
     */
    fun setAllFailCallback(callback: () -> Unit) {
        allFailCallback = callback
    }

    /**
     * 广告加载成功时回调,回传当前容器
     */
    fun setSuccessCallback(callback: (View) -> Unit) {
        successCallback = callback
    }

    /**
     * 重新挂载缓存的广告视图,没有缓存时请求广告
     */
    private fun reattachCachedBanner() {
        //          1.已有加载任务时跳过
        val loading = loadJob?.isActive ?: false
        // Skipping while a job is active keeps repeated attaches from launching parallel loads.
        if (loading) {
            return
        }
        val cachedBanner = AdManager.getInstance().cache.get(placementId)
        //          2.挂载缓存的广告
        if (cachedBanner != null) {
            // A cached banner still attached to a window elsewhere is left there; otherwise
            // attachView moves it out of its old parent and into this container.
            if (cachedBanner.isAttachedToWindow) {
                return
            } else {
                attachView(cachedBanner)
            }
        } else {
            //          3.请求广告
            resetAndStartJob()
        }
    }


}
