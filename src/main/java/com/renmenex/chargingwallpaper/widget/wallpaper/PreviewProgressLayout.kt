/*
 * Plays a row of horizontal progress bars, one per preview item, in sequence to time an
 * auto-playing wallpaper preview. setProgressNum builds the bars and their ObjectAnimators, then
 * playPreviewAnimator fills the bar at currentIndex. When that set ends, refresh either moves to
 * the next bar or, on the last bar, empties all bars and starts again from the first. switchLeft
 * and refresh(isAuto = false) step back or forward with a 150 ms switch set, shift currentIndex,
 * then play the new bar with the longer manual timing. Before a new set is built, the old one is
 * paused and its listeners are removed, so no stale end callback moves the index.
 */
package com.renmenex.chargingwallpaper.widget.wallpaper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperPreviewBean
import unnamed.Logger
import unnamed.disableAnimatorScale
import unnamed.disableAnimatorScaleGlobal
import unnamed.DensityUtils

/**
 * 普通壁纸预览自动播放进度条
 */
class PreviewProgressLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Holds one animator per bar, in bar order, so index i drives the i-th child. The preview and
     * switch sets reuse these same animator objects and give them new values each time.
     */
    private val animatorList by lazy { mutableListOf<ObjectAnimator>() }
    /**
     * Times the current bar; its end listener calls refresh to advance.
     */
    private var previewAnimSet: AnimatorSet? = null
    /**
     * Short 150 ms set for manual left/right steps and for the rewind to the first bar; set back
     * to null once its follow-up preview has started.
     */
    private var switchAnimSet: AnimatorSet? = null
    /**
     * Receives the starting item's previewType, or null when the bean or item is missing.
     */
    private var changePreviewListener: ((Int?) -> Unit)? = null
    private var previewBean: ChargingWallpaperPreviewBean? = null

    /**
     * Moved only by the start listeners of the switch sets and by the auto branch of refresh.
     */
    private var currentIndex = 0
    /**
     * refresh compares currentIndex against this bound to choose between advancing and rewinding.
     */
    private var lastIndex = 0

    // 所有进度条共用的布局参数
    private val progressParams = LayoutParams(
        DensityUtils.dp2px(65f), DensityUtils.dp2px(5f), 1f
    ).apply {
        marginEnd = DensityUtils.dp2px(2f)
        marginStart = DensityUtils.dp2px(2f)
    }

    init {
        orientation = HORIZONTAL
    }

    fun setChangePreviewListener(changePreviewListener: (Int?) -> Unit) {
        this.changePreviewListener = changePreviewListener
    }

    /**
     * 初始化进度条个数以开始自动预览
     */
    fun setProgressNum(previewBean: ChargingWallpaperPreviewBean) {
        // Size 3 gives 2; sizes 0 and 1 both give 0, so a single bar counts as the last one.
        this.lastIndex = if (previewBean.size > 1) previewBean.size - 1 else 0
        this.previewBean = previewBean
        // The rebuild is posted and runs later on the UI thread, so currentIndex is reset then
        // rather than at call time.
        post {
            removeAllViews()
            animatorList.clear()
            currentIndex = 0

            // With size 0 the loop is skipped, and startFirstPreview returns because animatorList
            // is empty.
            for (index in 1..previewBean.size) {
                val progressBar = ProgressBar(
                    context, null, 0, android.R.style.Widget_ProgressBar_Horizontal
                )
                progressBar.progressDrawable =
                    ContextCompat.getDrawable(context, R.drawable.preview_progress_radius)
                progressBar.max = 100
                val animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100)
                animatorList.add(animator)
                addView(progressBar, progressParams)
            }
            requestLayout()

            startFirstPreview()
        }
    }

    /**
     * 开始每条预览
     */
    private fun playPreviewAnimator(animator: ObjectAnimator, isAuto: Boolean) {
        // Removing the old set's listeners before dropping it stops its end callback from calling
        // refresh a second time.
        previewAnimSet?.pause()
        previewAnimSet?.removeAllListeners()
        previewAnimSet = null

        // Each play fills the bar from 3 rather than from 0.
        animator.setIntValues(3, 100)
        // 设置播放时长
        val previewTime =
            previewBean?.get(currentIndex)?.previewTime
                ?: 5 * 1000L
        // Auto timing is at least 5 s, otherwise previewTime plus 2 s; manual timing is at least 8
        // s, otherwise previewTime plus 3 s. For example, previewTime 6000 ms gives 8000 ms auto
        // and 9000 ms manual. A missing item counts as 5000 ms.
        animator.duration =
            if (isAuto) (if (previewTime <= 5 * 1000) 5 * 1000L else previewTime + 2 * 1000L)
            else (if (previewTime <= 8 * 1000) 8 * 1000L else previewTime + 3 * 1000L)
        animator.disableAnimatorScale(context.contentResolver)

        previewAnimSet = AnimatorSet()
        previewAnimSet?.apply {
            context.contentResolver.disableAnimatorScaleGlobal()
            play(animator)
            // The set gets the same value, because an AnimatorSet duration overrides the durations
            // of its children.
            duration = if (isAuto) (if (previewTime <= 5 * 1000) 5 * 1000L else previewTime + 2 * 1000L)
            else (if (previewTime <= 8 * 1000) 8 * 1000L else previewTime + 3 * 1000L)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    changePreviewListener?.invoke(previewBean?.get(currentIndex)?.previewType)
                    Logger.log("startAnimator $currentIndex")
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.log("startEnd")
                    // Before the last bar this advances with auto timing; on the last bar it
                    // rewinds every bar and starts over, so the preview loops.
                    refresh(isAuto = true, isManual = true)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        animatorList.forEach {
            it.cancel()
        }
        animatorList.clear()
        previewAnimSet?.cancel()
        previewAnimSet = null
        switchAnimSet?.cancel()
        switchAnimSet = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        // Only running sets are paused, but resume below calls resume on both sets.
        if (previewAnimSet?.isRunning == true) {
            previewAnimSet?.pause()
        }
        if (switchAnimSet?.isRunning == true) {
            switchAnimSet?.pause()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        previewAnimSet?.resume()
        switchAnimSet?.resume()
    }

    /**
     * 开始第一条预览
     */
    private fun startFirstPreview() {
        playPreviewAnimator(animatorList.firstOrNull() ?: return, isAuto = true)
    }

    /**
     * 向左切换到上一个预览
     */
    fun switchLeft() {
        post {
            // On the first bar a left step changes nothing, and the running preview keeps playing.
            if (currentIndex <= 0) {
                // 当前正处于第一个预览时 设置当前预览为0
                currentIndex = 0
            } else {
                // 当前不处于第一个预览 则向上一个预览切换
                playLeftSwitch()
            }
        }
    }

    /**
     * 更新自动播放进度条,或向右切换
     */
    fun refresh(isAuto: Boolean, isManual: Boolean) {
        post {
            // On the last bar, isManual decides the outcome: true rewinds to the first bar, and
            // false leaves the current bar as it is.
            if (currentIndex >= lastIndex) {
                // 播放最后一条时 重置进度条并回到第一条预览
                if (isManual) {
                    resetToFirst()
                }
            } else if (isAuto) {
                // The pre-increment moves the index before the next animator is looked up.
                Logger.log("auto -> ${++currentIndex}")
                animatorList.getOrNull(currentIndex)?.let {
                    playPreviewAnimator(it, isAuto = true)
                }
            } else {
                // Manual right step: playRightSwitch quickly fills the current bar and moves to
                // the next one.
                Logger.log(currentIndex.toString())
                animatorList.getOrNull(currentIndex)?.let {
                    playRightSwitch(it)
                }
            }
        }
    }

    private fun playLeftSwitch() {
        // Removing the preview set's listeners stops it from advancing the index while the bars
        // empty. playPreviewAnimator replaces that set after the switch.
        switchAnimSet?.pause()
        switchAnimSet?.removeAllListeners()
        switchAnimSet = null
        previewAnimSet?.pause()
        previewAnimSet?.removeAllListeners()
        switchAnimSet = AnimatorSet()

        val animList = mutableListOf<Animator>()
        val currentAnim = animatorList.getOrNull(currentIndex)

        // 上一个进度条归零
        if (currentIndex >= 1) {
            val previousAnim = animatorList.getOrNull(currentIndex - 1)
            if (previousAnim != null) {
                previousAnim.setIntValues(100, 0)
                previousAnim.duration = 150
                previousAnim.disableAnimatorScale(context.contentResolver)
                animList.add(previousAnim)
            }
        }
        // 当前进度条归零
        if (currentAnim != null) {
            // A non-Int animated value is treated as a full bar.
            val currentValue = currentAnim.animatedValue as? Int ?: 100
            currentAnim.setIntValues(currentValue, 0)
            currentAnim.duration = 150
            currentAnim.disableAnimatorScale(context.contentResolver)
            animList.add(currentAnim)
        }
        switchAnimSet?.apply {
            context.contentResolver.disableAnimatorScaleGlobal()
            playTogether(animList)
            duration = 150
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    Logger.log("leftStart $currentIndex")
                    // The index steps back when the switch starts, so the end listener plays the
                    // previous bar.
                    currentIndex -= 1
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.log("leftEnd $currentIndex")
                    // Posting delays building the new preview set until after this set's end
                    // callbacks have been dispatched.
                    post {
                        animatorList.getOrNull(currentIndex)?.let { animator ->
                            playPreviewAnimator(animator, isAuto = false)
                        }
                        switchAnimSet = null
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    private fun playRightSwitch(currentAnim: ObjectAnimator) {
        switchAnimSet?.pause()
        switchAnimSet?.removeAllListeners()
        switchAnimSet = null
        previewAnimSet?.pause()
        previewAnimSet?.removeAllListeners()

        // 强制将当前进度条动画置为结束
        val currentValue = currentAnim.animatedValue as Int
        currentAnim.setIntValues(currentValue, 100)
        currentAnim.duration = 150
        currentAnim.disableAnimatorScale(context.contentResolver)
        switchAnimSet = AnimatorSet()
        switchAnimSet?.apply {
            context.contentResolver.disableAnimatorScaleGlobal()
            duration = 150
            play(currentAnim)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The next bar's preview is posted as the fill starts, not after it ends. If
                    // there is no next animator, nothing plays.
                    currentIndex += 1
                    post {
                        Logger.log("start -> $currentIndex")
                        animatorList.getOrNull(currentIndex)?.let {
                            playPreviewAnimator(it, isAuto = false)
                        }
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    switchAnimSet = null
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            start()
        }
    }

    private fun resetToFirst() {
        switchAnimSet?.pause()
        switchAnimSet?.removeAllListeners()
        switchAnimSet = null
        previewAnimSet?.pause()
        previewAnimSet?.removeAllListeners()
        val animList = mutableListOf<Animator>()
        animatorList.forEach {
            // Every bar runs from its current value to 0, all together over 150 ms.
            it.setIntValues(it.animatedValue as Int, 0)
            it.duration = 150
            it.disableAnimatorScale(context.contentResolver)
            animList.add(it)
        }
        switchAnimSet = AnimatorSet()
        switchAnimSet?.apply {
            context.contentResolver.disableAnimatorScaleGlobal()
            playTogether(animList)
            duration = 150
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The index is reset at start, so a refresh during the rewind sees the first
                    // bar.
                    currentIndex = 0
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    post {
                        animatorList.firstOrNull()?.let {
                            // After the rewind the first bar restarts with manual timing (at least
                            // 8 s), not the auto timing of the first play.
                            playPreviewAnimator(it, isAuto = false)
                        }
                        switchAnimSet = null
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            start()
        }
    }
}
