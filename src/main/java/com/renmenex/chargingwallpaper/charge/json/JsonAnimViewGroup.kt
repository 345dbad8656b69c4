/*
 * Plays a charging animation built from several Lottie layers read from one folder: a main
 * animation, battery digits (num1, num2, and optional num3 and num4), an optional time-of-day
 * layer and a time sweep layer. loadAnimation must run first. It reads config.json, sets up each
 * layer's composition and creates the battery and small-number ValueAnimators. startAnimations
 * then sets their range from the current battery level and starts them with the main loop.
 * updateBattery retargets those animators as the level changes, the host lifecycle methods pause
 * and resume them with the sound, and playEndAnimation plays the closing segment before calling
 * back. resetAnimations cancels the animators, unregisters the time receiver and clears the
 * compositions so the group can be loaded again.
 */
package com.renmenex.chargingwallpaper.charge.json

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieImageAsset
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.animation.AnimationConfigBean
import com.renmenex.chargingwallpaper.base.bean.animation.AnimationJsonConfig
import com.renmenex.chargingwallpaper.charge.viewmodel.ChargeListenerViewModel
import com.renmenex.chargingwallpaper.databinding.LayoutAnimationBatteryJsonViewGroupBinding
import com.renmenex.chargingwallpaper.databinding.LayoutAnimationJsonViewGroupBinding
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView
import unnamed.AnimationLoadNotifier
import unnamed.BatteryHelper
import unnamed.Easing
import unnamed.FileUtils
import unnamed.JsonParser
import unnamed.LockScreenManager
import unnamed.Logger
import unnamed.SoundManager
import unnamed.TimeHelper
import unnamed.ViewBindingDelegate
import unnamed.WallpaperStore
import unnamed.clearLottieComposition
import unnamed.disableAnimatorScale
import unnamed.disableAnimatorScaleGlobal
import unnamed.gone
import unnamed.isVisible
import unnamed.setupBackgroundImage
import unnamed.setupLoopAnimation
import unnamed.setUpLottieViewMain
import unnamed.setupLottieViewNum1
import unnamed.setupLottieViewNum2
import unnamed.setupLottieViewNum3
import unnamed.setupLottieViewNum4
import unnamed.setBackgroundFromConfig
import unnamed.setupLottieViewTime
import unnamed.setupLottieViewTimeBackground
import unnamed.visible
import java.io.File
import java.io.FileInputStream

/**
 * The fields below hold state shared across the load, start, update and end calls. Every method
 * touches views, so Android requires these calls to run on the main thread.
 */
class JsonAnimViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    LifecycleObserver {


    /**
     * The mLottieViewMain and mBatteryViewGroup names used on this binding are the extension
     * properties at the end of the file.
     */
    private val binding: LayoutAnimationJsonViewGroupBinding by ViewBindingDelegate(
        LayoutAnimationJsonViewGroupBinding::class.java,
        LayoutInflater.from(context)
    )

    // 时间变化的 receiver
    private var timeReceiver: TimeChangedReceiver? = null
    /**
     * Last level, in percent, that updateBattery acted on; a call with the same value returns at
     * once. loadAnimation seeds it from its argument.
     */
    private var batteryLevel = 0

    /**
     * Passed to the main loop as its repeat flag unless cacheComposition is set, and it also gates
     * the finish listener at the end of setupAnimations.
     */
    private var repeatEnabled = false
    /**
     * When true, loaded Lottie views have composition caching turned off, resetAnimations may
     * recycle their image bitmaps, and updateBattery moves the digits directly instead of going
     * through finishSmallNum.
     */
    private var cacheComposition = false


    /**
     * Read from WallpaperStore on each load and cleared by resetAnimations; only its sound flag is
     * read here.
     */
    private var animConfig: AnimationConfigBean? = null
    /**
     * Parsed from config.json. It is null when the file is missing or fails to parse, so flag
     * checks take their default branch: configureBatteryAnimator, for example, then animates from
     * 0 over 5000 ms.
     */
    private var jsonConfig: AnimationJsonConfig? = null

    /**
     * Called inside the main composition callback, after the start frame has been applied.
     */
    private var loadListener: (() -> Unit)? = null

    /**
     * Drives num1 and, when inflated, num3 with 0..1 progress. setupBattery creates it;
     * configureBatteryAnimator, updateBattery and finishSmallNum retarget it.
     */
    private var batteryAnimator: ValueAnimator? = null
    /**
     * Drives num2 progress. It runs from 0 to 0.99 while charging, and finishSmallNum carries it
     * through the last stretch to 1.
     */
    private var smallNumAnimator: ValueAnimator? = null
    /**
     * Set of the latest playEndAnimation call, kept so cancelEndAnimation and a later call can
     * cancel it.
     */
    private var endAnimatorSet: AnimatorSet? = null

    /**
     * Invoked from the main loop's finish callback, and only when repeatEnabled is true.
     */
    private var finishListener: (() -> Unit)? = null
    /**
     * Created in loadAnimation when the config asks for a background image. setupAnimations
     * attaches it at index 0 of the root so it sits behind the Lottie layers.
     */
    private var backgroundImage: ImageView? = null
    /**
     * Applied to every Lottie view, including those inflated later from stubs.
     */
    private var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP

    /**
     * The main view is hidden first. Cancelling a running set still ends it, so the listener
     * passed to playEndAnimation is still posted.
     */
    fun cancelEndAnimation() {
        binding.mLottieViewMain.gone()
        endAnimatorSet?.cancel()
    }

    /**
     * Returns the group to an unloaded state before another loadAnimation. delay and useCache are
     * passed to SoundManager.reset; useCache true also keeps the bitmaps of cached compositions
     * from being recycled.
     */
    fun resetAnimations(delay: Long = 2000, useCache: Boolean = false) {
        this.animConfig = null

        SoundManager.instance.reset(delay, useCache)
        batteryAnimator?.cancel()
        batteryAnimator = null
        smallNumAnimator?.cancel()
        smallNumAnimator = null
        // Recycling happens before the compositions are cleared below, while the images can still
        // be reached through each view.
        if (cacheComposition && !useCache) {
            recycleBitmaps(binding.mLottieViewMain.composition?.images)
            recycleBitmaps(binding.mBatteryViewGroup.mLottieViewNum1.composition?.images)
            recycleBitmaps(binding.mBatteryViewGroup.mLottieViewNum2.composition?.images)
        }
        // unregisterReceiver throws for a receiver that is not registered, so the field is nulled
        // once it is removed.
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver)
            timeReceiver = null
        }
        binding.mLottieViewMain.cancelAnimation()
        binding.mBatteryViewGroup.mLottieViewNum1.cancelAnimation()
        binding.mBatteryViewGroup.mLottieViewNum2.cancelAnimation()

        binding.mLottieViewMain.clearLottieComposition()
        binding.mBatteryViewGroup.mLottieViewNum1.clearLottieComposition()
        binding.mBatteryViewGroup.mLottieViewNum2.clearLottieComposition()
    }

    /**
     * Called by updateBattery when compositions are not cached; level is a 0..1 fraction. It
     * pauses the small-number run, then finishes num2 from where it is to 0.99 over 800 ms. When
     * that ends, num2 runs from 0.99 to 1 over 500 ms. Unless level is 1, the battery animator
     * also moves num1 and num3 from num1's progress to level over 500 ms, and a new small-number
     * cycle starts after that. A change to 57% therefore leaves num1 at 0.57.
     */
    private fun finishSmallNum(level: Float) {
        // There is nothing to finish before initSmallNum has created the animator.
        val smallNumAnimator = smallNumAnimator ?: return
        smallNumAnimator.pause()
        val lottieNum2: MyLottieAnimationView = binding.mBatteryViewGroup.mLottieViewNum2
        // Starts from num2's shown progress so the digit does not jump back; at 0.4 it runs from
        // 0.4 to 0.99.
        smallNumAnimator.setFloatValues(lottieNum2.progress, 0.99f)
        smallNumAnimator.duration = 800
        // Drops listeners from earlier calls so only this chain reacts to the end of the run.
        smallNumAnimator.removeAllListeners()
        smallNumAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {

                // The listener is dropped before the second start below. Without this, each
                // end would schedule yet another run of this same listener.
                smallNumAnimator.removeAllListeners()
                smallNumAnimator.setFloatValues(0.99f, 1f)
                val num3LottieView: MyLottieAnimationView? = binding.root.findViewById(R.id.num_3_lottie_view)

                smallNumAnimator.duration = 500
                // 小数字变化至 100% 之后，在切换到大数字的动画
                if (level == 1f) {
                    smallNumAnimator.cancel()
                    lottieNum2.gone()
                    // At full charge num1 and num3 are set to their last frame directly instead of
                    // being animated.
                    binding.mBatteryViewGroup.mLottieViewNum1.progress = 1f
                    num3LottieView?.progress = 1f
                } else {
                    val batteryAnimator = batteryAnimator
                    if (batteryAnimator != null) {
                        batteryAnimator.pause()
                        // Same retargeting pattern as updateBattery: pause, then start from num1's
                        // shown progress.
                        batteryAnimator.setFloatValues(binding.mBatteryViewGroup.mLottieViewNum1.progress, level)
                        batteryAnimator.duration = 500
                        // The update listener is replaced so the chained run writes to the num3
                        // view found for this call.
                        batteryAnimator.removeAllUpdateListeners()
                        batteryAnimator.addUpdateListener { updateBatteryLevelProgress(num3LottieView, it) }
                        batteryAnimator.removeAllListeners()
                        batteryAnimator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {

                                batteryAnimator.removeAllListeners()
                                if (level == 1f) {
                                    return
                                }
                                // Restarts the 0 to 0.99 small-number cycle once the battery
                                // digits have caught up.
                                startSmallNum()
                            }

                            override fun onAnimationCancel(animation: Animator) {}
                        })
                        batteryAnimator.start()
                    }
                }
                smallNumAnimator.start()
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
        smallNumAnimator.start()
    }

    fun setFinishListener(finishListener: () -> Unit) {
        this.finishListener = finishListener
    }

    fun setLoadListener(listener: () -> Unit) {
        this.loadListener = listener
    }


    /**
     * Sets the battery animator's range from the current level before it starts. The target is
     * level/100, held to 0.99 at 100%. When num1Progressive is false, the run starts 5 points
     * below the level (floored at 0) and lasts 1500 ms, so 80% runs 0.75 to 0.8 and 3% runs 0 to
     * 0.03. Otherwise, including when jsonConfig is null, it runs from 0 over 5000 ms.
     */
    private fun configureBatteryAnimator() {
        var level = BatteryHelper.getBatteryLevel(context)
        var toLevel = level / 100f
        toLevel = if (toLevel == 1f) {
            0.99f
        } else {
            toLevel
        }
        if (jsonConfig?.num1Progressive == false) {

            level -= 5
            if (level < 0) {
                level = 0
            }
            batteryAnimator?.setFloatValues(level * 1.0f / 100, toLevel)
            batteryAnimator?.duration = 1500
        } else {
            batteryAnimator?.setFloatValues(0F, toLevel)
            batteryAnimator?.duration = 5000
        }
    }

    /**
     * 加载动画
     * @param cacheComposition 设置了这个变量为 true 的时候需要在 release 的时候释放 bitmap 的引用
     */
    fun loadAnimation(
        path: String,
        isSticker: Boolean,
        batteryLevel: Int,
        cacheComposition: Boolean = false,
        repeatEnabled: Boolean = false,
        openHardware: Boolean = true,
        scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    ) {
        // The layer type is set to hardware on every load. openHardware only picks the start
        // segment and which load signal is sent.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // These values are read later by setupAnimations, updateBattery and the stub listeners, so
        // they must be set before any of those run.
        this@JsonAnimViewGroup.batteryLevel = batteryLevel
        this.cacheComposition = cacheComposition
        this.repeatEnabled = repeatEnabled
        this.scaleType = scaleType
        animConfig = WallpaperStore.getAnimationConfig()

        binding.mLottieViewMain.scaleType = scaleType

        binding.mBatteryViewGroup.mLottieViewNum1.scaleType = scaleType
        binding.mBatteryViewGroup.mLottieViewNum2.scaleType = scaleType

        // Turns off Lottie's composition cache for these views, which pairs with the bitmap
        // recycling in resetAnimations.
        if (cacheComposition) {
            binding.mLottieViewMain.setCacheComposition(false)
            binding.mBatteryViewGroup.mLottieViewNum1.setCacheComposition(false)
            binding.mBatteryViewGroup.mLottieViewNum2.setCacheComposition(false)
        }

        // Any exception while reading or parsing config.json yields null, the same as a missing
        // file.
        if (!isSticker) {
            val file = File("$path/config.json")
            this.jsonConfig = if (file.exists()) {
                try {
                    val json = FileUtils.readStream(FileInputStream(file)) ?: ""
                    JsonParser.fromJson(json, AnimationJsonConfig::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            setupBattery(isSticker, path)
        } else {
            setupBattery(isSticker, path)
        }

        // Any previous background view is detached and replaced. The new one joins the layout only
        // in setupAnimations.
        if (jsonConfig?.backgroundImg == true) {
            binding.root.setBackgroundColor(Color.TRANSPARENT)
            backgroundImage?.let { imageView ->
                binding.root.removeView(imageView)
                backgroundImage = null
            }
            val imageView = ImageView(context)
            imageView.setBackgroundColor(Color.TRANSPARENT)
            this.backgroundImage = imageView
            imageView.setupBackgroundImage(path)
        }

        // Inside the callback, the start frame comes from startSegments when openHardware is true.
        // Otherwise it comes from lockStartSegments, falling back to startSegments. loadListener
        // runs next, and the load is then announced through the dismiss LiveData or
        // AnimationLoadNotifier.
        binding.mLottieViewMain.setUpLottieViewMain(path, isSticker) {
            val startFrame = if (openHardware) {
                jsonConfig?.startSegments?.start
            } else {
                (jsonConfig?.lockStartSegments ?: jsonConfig?.startSegments)?.start
            }
            startFrame?.let {
                binding.mLottieViewMain.frame = it
            }
            loadListener?.invoke()
            if (openHardware) {
                val viewModel = ChargeListenerViewModel
                // postValue delivers on the main thread later; with no active observers nothing is
                // posted.
                if (viewModel.dismissLiveData.hasActiveObservers()) {
                    viewModel.dismissLiveData.postValue(Unit)
                }
            } else {
                AnimationLoadNotifier.notifyLoaded()
            }
        }

        // The optional layers follow. Each one returns early when its json file is absent from the
        // folder.
        initSmallNum(isSticker, path)

        loadNum3(path)
        loadNum4(path)
        loadAnimation2(path)
        loadTime(path)

        // Sound plays only when the stored config enables it.
        if (animConfig?.sound == true) {
            SoundManager.instance.playSound(path)
        }
    }

    /**
     * A new battery animator is created on every load. Its update listener writes the same
     * progress to num1 and num3.
     */
    private fun setupBattery(isSticker: Boolean, path: String) {
        binding.mBatteryViewGroup.mLottieViewNum1.visible()
        binding.mBatteryViewGroup.mLottieViewNum1.setupLottieViewNum1(path, isSticker)
        this@JsonAnimViewGroup.batteryAnimator = ValueAnimator.ofFloat()
        // The num3 view is looked up on each update, since loadNum3 inflates it after this runs.
        batteryAnimator?.addUpdateListener { updateBatteryProgress(binding.mBatteryViewGroup.mLottieViewNum1, binding.root.findViewById(R.id.num_3_lottie_view), it) }
        batteryAnimator?.interpolator = Easing.EASE_OUT_QUAD.interpolator()
    }

    /**
     * Prepares num2 and an animator that runs it from 0 to 0.99. Its duration and start come
     * later, from startSmallNum or finishSmallNum.
     */
    private fun initSmallNum(isSticker: Boolean, path: String) {
        val lottieNum2 = binding.mBatteryViewGroup.mLottieViewNum2
        lottieNum2.visible()
        lottieNum2.setupLottieViewNum2(path, isSticker)
        smallNumAnimator = ValueAnimator.ofFloat(0f, 0.99f).apply {
            disableAnimatorScale(context.contentResolver)
            interpolator = Easing.EASE_OUT_QUAD.interpolator()
            addUpdateListener { updateSmallNumProgress(lottieNum2, it) }
        }
    }

    /// 跟随电量进度的动画
    private fun loadNum3(path: String) {
        // num3 follows the battery level. After inflation it is driven by batteryAnimator's update
        // listeners rather than by an animator of its own.
        if (!File("$path/num3/num3.json").exists()) {
            return
        }
        val viewStub = binding.firstTenUnitStub
        val onInflate = ViewStub.OnInflateListener { stub, inflated ->
            viewStub.visible()
            // The inflated layout must contain num_3_lottie_view, or the `!!` throws.
            val num3LottieView = inflated.findViewById<MyLottieAnimationView>(R.id.num_3_lottie_view)!!
            if (cacheComposition) {
                num3LottieView.setCacheComposition(false)
            }
            Logger.log("time --> ${num3LottieView.visibility}")
            // The scale type is applied on a later main-thread pass through the view's post.
            post {
                num3LottieView.scaleType = scaleType
            }

            num3LottieView.visible()
            num3LottieView.setupLottieViewNum3(path, false)
        }
        viewStub.inflateOnce(R.id.num_3_lottie_view, onInflate)
    }

    /**
     * A stub inflates only once: a later load hands [onInflate] the view with [viewId] that took
     * its place, so that view is set up again.
     */
    private fun ViewStub.inflateOnce(viewId: Int, onInflate: ViewStub.OnInflateListener) {
        setOnInflateListener(onInflate)
        // When the view already replaced the stub, the listener is called by hand. Otherwise
        // inflate() swaps the stub out and calls the listener set on the line above, which is why
        // it is set first.
        binding.root.findViewById<View>(viewId)?.let { onInflate.onInflate(this, it) } ?: inflate()
    }

    /// 充电比例 数字指示的动画
    private fun loadNum4(path: String) {
        // num4 keeps its loaded state until playEndAnimation fills it from 0 to the battery level.
        if (!File("$path/num4/num4.json").exists()) {
            return
        }
        val viewStub = binding.firstUnitStub
        val onInflate = ViewStub.OnInflateListener { stub, inflated ->
            val num4LottieView = inflated.findViewById<MyLottieAnimationView>(R.id.num_4_lottie_view)!!
            if (cacheComposition) {
                num4LottieView.setCacheComposition(false)
            }
            num4LottieView.setScaleType(scaleType)
            num4LottieView.setupLottieViewNum4(path, false)
        }
        viewStub.inflateOnce(R.id.num_4_lottie_view, onInflate)
    }

    /// 时间变化的动画
    private fun loadTime(path: String) {
        // Shows the time of day as progress and keeps it current through a receiver registered in
        // the setup callback.
        if (!File("$path/time/time.json").exists()) {
            return
        }
        val viewStub = binding.secondTenUnitStub
        val onInflate = ViewStub.OnInflateListener { stub, inflated ->

            val timeLottieView = inflated.findViewById<MyLottieAnimationView>(R.id.time_lottie_view)!!
            if (cacheComposition) {
                timeLottieView.setCacheComposition(false)
            }
            Logger.log("time --> ${timeLottieView.visibility}")

            timeLottieView.setScaleType(scaleType)
            timeLottieView.visible()

            timeLottieView.setupLottieViewTime(path, false) {
                val minutesTotal = 24 * 60
                val current = TimeHelper.minutesOfDay()

                // Minutes since midnight over 1440, as a percentage; at 18:00 this is 1080/1440 =
                // 75, giving progress 0.75.
                val percentageOfDay: Float = ((current.toFloat() / minutesTotal.toFloat()) * 100f)

                val toProgress = percentageOfDay / 100f
                timeLottieView.progress = toProgress

                // 创建 IntentFilter
                val intentFilter = IntentFilter()
                intentFilter.addAction(Intent.ACTION_TIME_TICK)
                intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
                intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
                // Stored so resetAnimations can unregister it. ACTION_TIME_TICK arrives once a
                // minute, so the layer advances each minute.
                timeReceiver = TimeChangedReceiver()
                context.registerReceiver(timeReceiver, intentFilter)
            }
        }
        viewStub.inflateOnce(R.id.time_lottie_view, onInflate)
    }

    /// 根据时间 一次性的动画
    private fun loadAnimation2(path: String) {
        // This layer starts hidden and, once its composition is set up, sweeps to the current time
        // in startTimeAnimation.
        if (!File("$path/animation2/animation2.json").exists()) {
            return
        }
        val viewStub = binding.secondUnitStub
        val onInflate = ViewStub.OnInflateListener { stub, inflated ->


            val animation2LottieView = inflated.findViewById<MyLottieAnimationView>(R.id.animation_2_lottie_view)!!
            if (cacheComposition) {
                animation2LottieView.setCacheComposition(false)
            }

            animation2LottieView.setScaleType(scaleType)
            animation2LottieView.gone()

            animation2LottieView.setupLottieViewTimeBackground(path, false) {
                // Posted so the sweep starts on a later main-thread pass rather than inside the
                // setup callback.
                binding.root.post {
                    startTimeAnimation(animation2LottieView)
                }
            }
        }
        viewStub.inflateOnce(R.id.animation_2_lottie_view, onInflate)

    }

    /**
     * Turns minutes since midnight into 0..1 progress: 720 gives 0.5, and 1080 gives 0.75.
     */
    private fun timeToProgress(time: Int): Float {
        return (time.toFloat() / 1440f) * 100f / 100f
    }

    private fun pauseMainAnimation() {
        binding.mLottieViewMain.pauseAnimation()
    }

    private fun resumeMainAnimation() {
        binding.mLottieViewMain.resumeAnimation()
    }

    /**
     * The value is read as Int because the animators feeding this method are built with ofInt.
     */
    private fun updateMainFrame(animator: ValueAnimator) {
        binding.mLottieViewMain.frame = animator.animatedValue as Int
    }

    private fun updateEndFrame(animator: ValueAnimator) {
        Logger.log("endAnimator -> ${animator.animatedValue as Int}")
        binding.mLottieViewMain.frame = animator.animatedValue as Int
    }

    private fun updateNum4Progress(target: MyLottieAnimationView?, animator: ValueAnimator) {
        target?.progress = animator.animatedValue as Float
    }


    private fun updateTimeProgress(target: LottieAnimationView?, animator: ValueAnimator) {
        target?.progress = animator.animatedValue as Float
    }


    /**
     * Recycles every non-null bitmap in the image assets; a null map does nothing. Recycled
     * bitmaps cannot be drawn again, so resetAnimations clears the compositions right after.
     */
    private fun recycleBitmaps(images: Map<String, LottieImageAsset>?) {
        images?.values?.forEach {
            val bitmap = it.bitmap
            if (bitmap != null) {
                bitmap.recycle()
            }
        }
    }

    /**
     * Pausing the main view is posted to the main looper, and only when it is animating. The
     * battery and small-number animators are paused in place so onHostResume can continue them.
     */
    fun onHostPause() {
        SoundManager.instance.pause()

        if (binding.mLottieViewMain.isAnimating) {
            Handler(Looper.getMainLooper()).post {
                pauseMainAnimation()
            }
        }
        batteryAnimator?.pause()
        smallNumAnimator?.pause()
    }

    fun stopSound() {
        SoundManager.instance.stop()
    }

    /**
     * The main view is resumed whenever it is visible, whether or not onHostPause paused it.
     */
    fun onHostResume() {
        SoundManager.instance.resume()

        if (binding.mLottieViewMain.isVisible()) {
            Handler(Looper.getMainLooper()).post {
                resumeMainAnimation()
            }
        }
        batteryAnimator?.resume()
        smallNumAnimator?.resume()
    }

    /**
     * Only the sound is released here; the animators and the time receiver are handled by
     * resetAnimations.
     */
    fun onHostDestroy() {
        SoundManager.instance.destroy()
    }


    /**
     * Posted to the root so setupAnimations runs on a later main-thread pass, after the views set
     * up by loadAnimation.
     */
    fun startAnimations(isShown: Boolean) {
        binding.root.post {

            setupAnimations(isShown)
        }
    }

    /**
     * Shows or hides the battery group and the time layer together. With batteryMoveIn the group
     * slides 30 px (showing: 30 to 0, hiding: 0 to 30), and with batteryEaseIn it fades. The time
     * layer always fades if it was inflated. Shown views become visible at start so the fade-in is
     * seen, while hidden ones become gone only at the end.
     */
    private fun animateBattery(isShown: Boolean, duration: Long = 800) {
        val batteryMoveIn = jsonConfig?.batteryMoveIn
        val batteryEaseIn = jsonConfig?.batteryEaseIn
        val animators = ArrayList<Animator?>()
        if (batteryMoveIn == true) {
            ObjectAnimator.ofFloat(binding.mBatteryViewGroup.root, "translationY", if (isShown) 30f else 0f, if (isShown) 0f else 30f).also { animators.add(it) }
        }
        if (batteryEaseIn == true) {
            ObjectAnimator.ofFloat(binding.mBatteryViewGroup.root, "alpha", if (isShown) 0f else 1f, if (isShown) 1f else 0f).also { animators.add(it) }
        }

        val timeView: MyLottieAnimationView? = binding.root.findViewById(R.id.time_lottie_view)
        timeView?.let {
            ObjectAnimator.ofFloat(it, "alpha", if (isShown) 0f else 1f, if (isShown) 1f else 0f).also { animators.add(it) }
        }

        // With no move, fade or time view, visibility is switched at once without animation.
        if (animators.size == 0) {
            if (isShown) {
                binding.mBatteryViewGroup.root.visible()
            } else {
                binding.mBatteryViewGroup.root.gone()
            }
            return
        }

        val animator = AnimatorSet()
        animator.duration = duration
        context.contentResolver.disableAnimatorScaleGlobal()
        animator.playTogether(animators)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (isShown) {
                    timeView?.visible()
                    binding.mBatteryViewGroup.root.visible()
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!isShown) {
                    timeView?.gone()
                    binding.mBatteryViewGroup.root.gone()
                }
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        animator.start()
    }

    /**
     * 在动画停留到指定的尾部的时间之后播放
     */
    fun playEndAnimation(isEndLoop: Boolean = false, endListener: () -> Unit) {
        // Builds the closing sequence. With an end segment, the main view first runs to its max
        // frame, then the segment plays together with num4 filling to the battery level. When
        // there is nothing to animate, endListener runs at once.
        val animators = ArrayList<Animator?>()
        var endDuration = 1500L
        // Lock segments are used for the end loop or while the screen is locked, falling back to
        // endSegments.
        val endConfig = if (isEndLoop || LockScreenManager.isLocked()) {
            jsonConfig?.lockEndSegments ?: jsonConfig?.endSegments
        } else {
            jsonConfig?.endSegments
        }
        var mainEndAnimator: ValueAnimator? = null
        // 主轴动画
        endConfig?.let {
            binding.mLottieViewMain.pauseAnimation()
            // Segment length in frames, whichever way the segment runs; 90 to 30 is 60 frames.
            val segmentFrames: Float = if (it.end > it.start) {
                (it.end - it.start).toFloat()
            } else {
                (it.start - it.end).toFloat()
            }
            val frameRate = binding.mLottieViewMain.composition?.frameRate ?: 30f
            // Duration follows the frame count at the composition's rate, or 30 fps without a
            // composition; 60 frames at 30 fps is 2000 ms. The whole end set uses this duration.
            endDuration = (segmentFrames / frameRate * 1000).toLong()

            val currentFrame = binding.mLottieViewMain.frame
            val target = binding.mLottieViewMain.maxFrame.toInt()
            val toMoveDuration = ((target - currentFrame) / (binding.mLottieViewMain.composition?.frameRate ?: 30f) * 1000).toLong()
            mainEndAnimator = ValueAnimator.ofInt(binding.mLottieViewMain.frame, binding.mLottieViewMain.maxFrame.toInt())
            mainEndAnimator?.let { animator ->
                animator.disableAnimatorScale(context.contentResolver)
                Logger.log("endDuration --> $toMoveDuration")
                // The run to maxFrame takes the real time of those frames, capped at 500 ms. From
                // frame 100 to 160 at 30 fps is 2000 ms, so 500 ms is used.
                val duration = if (toMoveDuration >= 500) 500L else toMoveDuration
                animator.setDuration(duration)
                animator.setInterpolator(Easing.EASE_OUT_QUAD.interpolator())
                animator.addUpdateListener { updateMainFrame(it) }
            }
            val animator = ValueAnimator.ofInt(it.start, it.end)
            // Stops looping and widens the frame range to the whole composition so the end
            // segment's frames can be shown. The segment bounds are only the fallback when no
            // composition is loaded.
            binding.mLottieViewMain.repeatCount = 0
            if (it.end > it.start) {
                binding.mLottieViewMain.setMinAndMaxFrame((binding.mLottieViewMain.composition?.startFrame?.toInt() ?: it.start), (binding.mLottieViewMain.composition?.endFrame?.toInt() ?: it.end))
            } else {
                binding.mLottieViewMain.setMinAndMaxFrame((binding.mLottieViewMain.composition?.startFrame?.toInt() ?: it.end), (binding.mLottieViewMain.composition?.endFrame?.toInt() ?: it.start))
            }
            animator.addUpdateListener { updateEndFrame(it) }
            animators.add(animator)
        }
        // num4 fills from 0 to the current level, ending at 0.64 at 64%.
        val num4LottieView: MyLottieAnimationView? = binding.root.findViewById(R.id.num_4_lottie_view)
        num4LottieView?.let {
            ValueAnimator.ofFloat(0F, BatteryHelper.getBatteryLevel(context) / 100f).apply {
                addUpdateListener { updateNum4Progress(num4LottieView, it) }
            }.also {
                animators.add(it)
            }
        }

        // With nothing to animate, the listener runs at once and the battery views are left as
        // they are.
        if (animators.size == 0) {
            endListener.invoke()
            return
        }

        // If a previous run is still going, cancelling it here still calls the old listener's
        // onAnimationEnd. That cancels the battery animators and posts the previous endListener.
        endAnimatorSet?.cancel()
        // A new set is built on each call, with this call's endDuration, so the animators of
        // earlier calls are not played again.
        val animatorSet = AnimatorSet()
        animatorSet.duration = endDuration
        context.contentResolver.disableAnimatorScaleGlobal()
        endAnimatorSet = animatorSet

        // 播放动画集合
        animatorSet.playTogether(animators)
        animatorSet.removeAllListeners()
        animatorSet.addListener(
            object : Animator.AnimatorListener {
                // Starting the set also hides the battery group and time layer over the same
                // duration, and shows num4.
                override fun onAnimationStart(animation: Animator) {
                    if (isEndLoop) {
                        stopSound()
                    }
                    animateBattery(false, endDuration)
                    num4LottieView?.visible()
                }

                // The battery animators stop here. endListener is posted to the main view's queue
                // instead of being called inside the animator callback.
                override fun onAnimationEnd(animation: Animator) {
                    batteryAnimator?.cancel()
                    smallNumAnimator?.cancel()
                    binding.mLottieViewMain.post {
                        endListener.invoke()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            }
        )

        // When the move to maxFrame exists, the set starts only after it ends, and its listener
        // removes itself first.
        if (mainEndAnimator != null) {
            mainEndAnimator?.removeAllListeners()
            mainEndAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    mainEndAnimator?.removeAllListeners()
                    animatorSet.start()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            mainEndAnimator?.start()
        } else {
            animatorSet.start()
        }
    }

    /**
     * Restarts num2 from 0 toward 0.99 over the stored small-number duration; the stretch from
     * 0.99 to 1 is left to finishSmallNum.
     */
    private fun startSmallNum() {

        val lottieNum2 = binding.mBatteryViewGroup.mLottieViewNum2
        if (!lottieNum2.isVisible()) {
            lottieNum2.visible()
        }
        // 停止之前设置为 0 的小数字动画，重新从0 开始
        lottieNum2.cancelAnimation()
        smallNumAnimator?.pause()
        smallNumAnimator?.setFloatValues(0f, 0.99f)
        smallNumAnimator?.duration = WallpaperStore.smallNumDuration()
        smallNumAnimator?.start()
    }

    /**
     * Sweeps the layer over the last five hours up to now in 4 s, starting no earlier than
     * midnight. At 12:00 it runs from 0.2917 to 0.5. At 03:00 the start 180 − 300 = −120 is
     * clamped to 0, so it runs from 0 to 0.125.
     */
    private fun startTimeAnimation(animation2LottieView: MyLottieAnimationView) {
        val minutesOfDay = TimeHelper.minutesOfDay()
        val sweepStartMinutes = minutesOfDay - 5 * 60
        val timePointAnimator =
            ValueAnimator.ofFloat(timeToProgress(if (sweepStartMinutes < 0) 0 else sweepStartMinutes), timeToProgress(minutesOfDay)).apply {
                duration = 4000
                disableAnimatorScale(context.contentResolver)
                interpolator = Easing.EASE_OUT_QUAD.interpolator()
                addUpdateListener { updateTimeProgress(animation2LottieView, it) }
            }

        timePointAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The layer was hidden in loadAnimation2 and appears as the sweep begins.
                animation2LottieView.visible()
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        timePointAnimator.start()
    }

    /**
     * An inner class so it can reach binding. It looks up the stub-inflated views on each
     * broadcast, so a layer that was never inflated is skipped.
     */
    inner class TimeChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            // Only the three actions from loadTime's filter are handled. Both layers jump to the
            // current time: 09:30 gives 570/1440 ≈ 0.396.
            if ((Intent.ACTION_TIME_TICK == action ||
                        Intent.ACTION_TIMEZONE_CHANGED == action ||
                        Intent.ACTION_TIME_CHANGED == action)) {
                Logger.log("updateTime --> onReceive")
                val minutesOfDay = TimeHelper.minutesOfDay()

                val toProgress = timeToProgress(minutesOfDay)
                val timeLottieView: LottieAnimationView? = binding.root.findViewById<MyLottieAnimationView>(R.id.time_lottie_view)
                timeLottieView?.progress = toProgress
                val animation2LottieView: LottieAnimationView? = binding.root.findViewById<MyLottieAnimationView>(R.id.animation_2_lottie_view)
                animation2LottieView?.progress = toProgress
            }
        }
    }


    /**
     * level is in percent, and a repeat of the last level is ignored. With cacheComposition, num1
     * and num3 move straight to the new level over 500 ms, or at 100 they are set full and num2 is
     * hidden; num2 is shown again when the move ends. Without cacheComposition, finishSmallNum
     * completes the small-number run before num1 moves.
     */
    fun updateBattery(level: Int) {
        if (this.cacheComposition) {

            if (level == batteryLevel) {
                return
            }
            batteryLevel = level
            val lottieNum2 = binding.mBatteryViewGroup.mLottieViewNum2
            val num3LottieView: MyLottieAnimationView? = binding.root.findViewById(R.id.num_3_lottie_view)
            if (level == 100) {
                batteryAnimator?.cancel()
                lottieNum2.gone()
                binding.mBatteryViewGroup.mLottieViewNum1.progress = 1f
                num3LottieView?.progress = 1f
                return
            }

            batteryAnimator?.pause()
            // Starts from num1's shown progress, so a change from 40 to 42 runs 0.40 to 0.42
            // without jumping back.
            batteryAnimator?.setFloatValues(binding.mBatteryViewGroup.mLottieViewNum1.progress, level / 100f)
            batteryAnimator?.duration = 500

            batteryAnimator?.removeAllUpdateListeners()
            batteryAnimator?.addUpdateListener {
                updateBatteryLevelProgress(num3LottieView, it)
            }

            // Earlier listeners, including those added in setupAnimations, are replaced by this
            // one.
            batteryAnimator?.removeAllListeners()
            batteryAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    animation.removeAllListeners()
                    lottieNum2.visible()
                }

                override fun onAnimationCancel(animation: Animator) {}
            })
            batteryAnimator?.start()
        } else {
            if (level == batteryLevel) return
            batteryLevel = level
            finishSmallNum(level / 100f)
            Logger.log("updateBattery --> callJs${level}")
        }
    }


    /**
     * Writes to num1 from the binding and to the given num3 view; updateBatteryProgress does the
     * same with num1 passed in.
     */
    private fun updateBatteryLevelProgress(target: MyLottieAnimationView?, animator: ValueAnimator) {
        binding.mBatteryViewGroup.mLottieViewNum1.progress = animator.animatedValue as Float
        target?.progress = animator.animatedValue as Float
    }

    private fun updateBatteryProgress(lottieViewNum1: MyLottieAnimationView, target: MyLottieAnimationView?, animator: ValueAnimator) {
        lottieViewNum1.progress = animator.animatedValue as Float
        target?.progress = animator.animatedValue as Float
    }

    private fun updateSmallNumProgress(num2LottieView: MyLottieAnimationView, animator: ValueAnimator) {
        num2LottieView.progress = animator.animatedValue as Float
    }

    /**
     * Run on a later main-thread pass by startAnimations. The battery animator gets its range
     * first, then the background is set up, and finally the main loop is configured and played.
     */
    private fun setupAnimations(isShown: Boolean) {
        configureBatteryAnimator()
        binding.mBatteryViewGroup.mLottieViewNum2.visible()
        // 设置背景
        if (jsonConfig?.backgroundImg == true) {
            // A view can have only one parent, so the background image is detached before being
            // re-added at index 0.
            val parent = this.backgroundImage?.parent
            (parent as? ViewGroup)?.removeView(this.backgroundImage)
            binding.root.addView(this.backgroundImage, 0, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        } else {
            // Without a background image, any old one is removed and the root background is taken
            // from the config.
            backgroundImage?.let { imageView ->
                binding.root.removeView(imageView)
                backgroundImage = null
            }
            binding.root.setBackgroundFromConfig(jsonConfig)
        }

        binding.mLottieViewMain.visible()
        binding.mLottieViewMain.setupLoopAnimation(
            jsonConfig,
            if (cacheComposition) false else repeatEnabled,
            isShown,
            {
                // This callback shows the battery group and starts the battery animator with two
                // listeners. On start, it begins the small-number cycle unless compositions are
                // cached or the level is 100. On end, it sets num1 and num3 full and hides num2
                // when the level is 100.
                animateBattery(true)
                val num3LottieView = binding.root.findViewById<MyLottieAnimationView?>(R.id.num_3_lottie_view)
                batteryAnimator?.removeAllListeners()
                batteryAnimator?.addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                            if (!cacheComposition) {
                                if (BatteryHelper.getBatteryLevel(context) != 100) {
                                    startSmallNum()
                                }
                            }
                        }

                        override fun onAnimationEnd(animation: Animator) {}
                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationRepeat(animator: Animator) {}
                    }
                )
                batteryAnimator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        animation.removeAllListeners()
                        if (BatteryHelper.getBatteryLevel(context) == 100) {
                            binding.mBatteryViewGroup.mLottieViewNum1.progress = 1f
                            binding.mBatteryViewGroup.mLottieViewNum2.gone()
                            num3LottieView?.progress = 1f
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                batteryAnimator?.start()
            }
        ) {
            // finishListener runs only when repeatEnabled is true. With cacheComposition the loop
            // is still passed false for repeat.
            if (repeatEnabled) {
                finishListener?.invoke()
            }
        }

        // 主轴动画
        binding.mLottieViewMain.playAnimation()
    }
}

/** The binding's views under the names this view group reads them by. */
private val LayoutAnimationJsonViewGroupBinding.mLottieViewMain get() = centerAnimation
private val LayoutAnimationJsonViewGroupBinding.mBatteryViewGroup get() = batteryAnimation
private val LayoutAnimationBatteryJsonViewGroupBinding.mLottieViewNum1 get() = firstAnimation
private val LayoutAnimationBatteryJsonViewGroupBinding.mLottieViewNum2 get() = secondAnimation
