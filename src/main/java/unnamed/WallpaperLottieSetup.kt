/*
 * Configures the Lottie views, image views and backgrounds of a charging animation screen, from
 * either bundled assets or a folder on disk with animation, animation2, num1 to num4, time,
 * background and offsetImage subfolders. Each file-based Lottie loader follows the same path: it
 * installs a bitmap delegate when an images folder exists, registers callbacks, opens the JSON as
 * a file stream and sets the composition when the async load succeeds. setupLoopAnimation then
 * picks intro, cycle and lock frame ranges from an AnimationJsonConfig. playLoopSegments and
 * playSegmentLoop chain those ranges through one-shot animator end listeners. Two helpers force
 * the animator duration scale to 1 via reflection.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieCompositionFactory
import com.renmenex.chargingwallpaper.base.bean.animation.AnimationJsonConfig
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView
import com.renmenex.chargingwallpaper.widget.wallpaper.OffsetImageView
import java.io.File
import java.io.FileInputStream

/**
 * Loads the wallpaper composition from bundled assets when isDefaultAnimation is true, and
 * otherwise from address/animation/wallpaper.json. listener is registered only in the file branch
 * and runs once the composition is set.
 */
fun MyLottieAnimationView.setupLottieViewWallpaper(
    address: String,
    isDefaultAnimation: Boolean,
    listener: (() -> Unit)?
) {
    if (isDefaultAnimation) {
        setAnimation("defaultAnimation/animation/wallpaper.json")
        // An empty failure listener replaces Lottie's default one, which throws, so a broken asset
        // just leaves the view without a composition.
        setFailureListener { _ ->
            // ignore
        }
    } else {
        try {
            // The images folder is optional. When it is present, the asset delegate is installed
            // before the composition loads.
            val imagesAddress = File("$address/animation/images/")
            if (imagesAddress.exists()) {
                loadImageAssets(imagesAddress)
            }
            // Clearing earlier composition-loaded and animator listeners first keeps repeated
            // calls from stacking callbacks on the same view.
            removeAllLottieOnCompositionLoadedListener()
            removeAllAnimatorListeners()
            addLottieOnCompositionLoadedListener {
                listener?.invoke()
            }
            setFailureListener {
            }
            // The cache key is address plus "wallpaper", so it does not collide with the main
            // animation, which is cached under address alone. A missing JSON file makes
            // FileInputStream throw, and the catch below swallows it, leaving the view unchanged.
            LottieCompositionFactory
                .fromJsonInputStream(FileInputStream("$address/animation/wallpaper.json"), address + "wallpaper")
                ?.addListener {
                    // Runs only on a successful load, and setting the composition is what triggers
                    // the composition-loaded listener registered above.
                    setComposition(it)
                }
        } catch (ignored: Exception) {
        }
    }
}

/**
 * getDeclaredMethod searches only methods declared on the runtime class itself, not inherited
 * ones. Any lookup or invocation failure is logged instead of thrown.
 */
fun MyLottieAnimationView.clearLottieComposition() {
    try {
        val m = javaClass.getDeclaredMethod("clearComposition")
        m.isAccessible = true
        m.invoke(this)
    } catch (e: Exception) {
        Logger.log(e.toString())
    }
}

// Resets the animator duration scale to 1 via reflection when the system setting differs.
fun ValueAnimator.disableAnimatorScale(contentResolver: ContentResolver) {
    val currentScale = Settings.Global.getFloat(
        contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE, 1f
    )
    // getFloat falls back to 1 when the setting is absent, so the reflective call runs only when
    // the scale was changed. setDurationScale is static, hence the null receiver.
    if (currentScale != 1.0f) {
        try {
            javaClass
                .getMethod("setDurationScale", Float::class.javaPrimitiveType)
                .invoke(null, 1f)
        } catch (ignored: Exception) {
        }
    }
}

/**
 * Same check as disableAnimatorScale but needs no animator instance. The static method is looked
 * up on ValueAnimator directly, and a failed lookup is ignored.
 */
fun ContentResolver.disableAnimatorScaleGlobal() {
    val currentScale = Settings.Global.getFloat(
        this,
        Settings.Global.ANIMATOR_DURATION_SCALE, 1f
    )
    if (currentScale != 1.0f) {
        try {
            ValueAnimator::class.java
                .getMethod("setDurationScale", Float::class.javaPrimitiveType)
                .invoke(null, 1f)
        } catch (ignored: Exception) {
        }
    }
}

/**
 * Tries background.webp, then background.png, under path/background. With neither file, the view
 * gets a black background color instead of an image.
 */
fun ImageView.setupBackgroundImage(path: String) {
    scaleType = ImageView.ScaleType.CENTER_CROP
    val webpFile = File("$path/background/background.webp")
    if (webpFile.exists()) {
        setImageURI(Uri.fromFile(webpFile))
        return
    }

    val pngFile = File("$path/background/background.png")
    if (pngFile.exists()) {
        setImageURI(Uri.fromFile(pngFile))
        return
    }
    setBackgroundColor(Color.parseColor("#000000"))
}

/**
 * Checks offsetImage.webp, .png and .jpg in that order and passes the first existing file's
 * absolute path to the view's setImageBitmap overload that takes a path. If none exists, the view
 * falls back to black.
 */
fun OffsetImageView.setOffsetImage(path: String) {
    val webpFile = File("$path/offsetImage/offsetImage.webp")
    if (webpFile.exists()) {
        val imagePath = webpFile.absolutePath
        setImageBitmap(imagePath)
        return
    }

    val pngFile = File("$path/offsetImage/offsetImage.png")
    if (pngFile.exists()) {
        val imagePath = pngFile.absolutePath
        setImageBitmap(imagePath)
        return
    }

    val jpgFile = File("$path/offsetImage/offsetImage.jpg")
    if (jpgFile.exists()) {
        val imagePath = jpgFile.absolutePath
        setImageBitmap(imagePath)
        return
    }
    setBackgroundColor(Color.parseColor("#000000"))
}



/**
 * A null config, a blank background string or any parse failure gives black. Strings starting with
 * '#' go to Color.parseColor. Anything else is read as four numbers, red, green, blue and alpha,
 * with alpha between 0 and 1.
 */
fun View.setBackgroundFromConfig(value: AnimationJsonConfig?) {
    if (value == null) {
        setBackgroundColor(Color.parseColor("#000000"))
        return
    }
    try {
        if (!value.background.isNullOrBlank()) {
            if (value.background[0] == '#') {
                val color = Color.parseColor(value.background)
                setBackgroundColor(color)
            } else {
                // Each run of characters other than digits and the decimal point acts as a
                // separator. "rgba(255,0,0,1)" gives [255, 0, 0, 1], which is opaque red, and an
                // alpha of "0.5" stays one number.
                val colorFloatArray = value.background
                    .split("[^0-9.]+".toRegex())
                    .filter {
                        it.isNotEmpty()
                    }.map { it.toFloat() }
                // Any count other than four leaves the current background untouched. Alpha is
                // scaled by 255 and truncated, so "rgba(0,0,255,0.5)" gives alpha 127 with blue
                // 255. A token like "1.2.3" makes toFloat throw and ends in the black fallback.
                if (colorFloatArray.isNotEmpty() && colorFloatArray.size == 4) {
                    Logger.log("color --> $colorFloatArray")
                    setBackgroundColor(
                        Color.argb(
                            (colorFloatArray[3] * 255).toInt(),
                            colorFloatArray[0].toInt(),
                            colorFloatArray[1].toInt(),
                            colorFloatArray[2].toInt()
                        )
                    )
                }
            }
        } else {
            setBackgroundColor(Color.parseColor("#000000"))
        }
    } catch (e: Exception) {
        setBackgroundColor(Color.parseColor("#000000"))
    }
}

// Decodes image assets from the given folder unless the asset already holds a usable bitmap.
fun MyLottieAnimationView.loadImageAssets(file: File) {
    this.setImageAssetDelegate {
        // Lottie calls this delegate when it needs an image asset's bitmap. The file is looked up
        // by the asset's own fileName inside the given folder, and decodeFile returns null if the
        // file is absent or unreadable.
        return@setImageAssetDelegate if (!it.hasBitmap() || (null != it.bitmap && it.bitmap!!.isRecycled)) {
            try {
                val options = BitmapFactory.Options()
                options.inScaled = true
                options.inDensity = DisplayMetrics.DENSITY_DEFAULT
                options.inPurgeable = true
                // RGB_565 stores two bytes per pixel and has no alpha channel. It uses half the
                // memory of ARGB_8888, but decoded images lose transparency.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                BitmapFactory.decodeFile("${file.absolutePath}/${it.fileName}", options)
            } catch (e: OutOfMemoryError) {
                // An out-of-memory error during decoding is absorbed: the collector is asked to
                // run and the asset gets null, so the animation draws without that image instead
                // of crashing.
                System.gc()
                System.runFinalization()
                null
            }
        } else {
            null
        }
    }
}
/**
 * Loads the main charging animation. The bundled variant sets a roughly 90%-opaque black
 * background, repeats forever and starts playing as soon as its composition loads. The file
 * variant only sets the composition and calls listener, leaving playback to the caller.
 */
fun MyLottieAnimationView.setUpLottieViewMain(
    address: String,
    isDefaultAnimation: Boolean,
    listener: (() -> Unit)?
) {
    if (isDefaultAnimation) {
        setBackgroundColor(Color.parseColor("#E6000000"))
        setRepeatCount(ValueAnimator.INFINITE)
        addLottieOnCompositionLoadedListener {
            playAnimation()
            listener?.invoke()
        }
        setFailureListener {
        }
        // Bundled image assets are resolved relative to this assets folder.
        setImageAssetsFolder("defaultAnimation/animation/images")
        setAnimation("defaultAnimation/animation/animation.json")
    } else {
        try {
            val imagesAddress = File("$address/animation/images/")
            if (imagesAddress.exists()) {
                loadImageAssets(imagesAddress)
            }
            setFailureListener {
            }
            addLottieOnCompositionLoadedListener {
                listener?.invoke()
            }
            // Cached under address alone. Unlike the wallpaper loader, this one does not remove
            // earlier listeners, so each call adds another composition-loaded callback.
            LottieCompositionFactory
                .fromJsonInputStream(FileInputStream("$address/animation/animation.json"), address)
                ?.addListener {
                    setComposition(it)
                }
        } catch (ignored: Exception) {
        }
    }
}

/**
 * Plays the frames between startSeg and endSeg once and calls endListener when that pass ends. The
 * listener removes itself before calling endListener, so endListener can attach new listeners, and
 * the once flag keeps it from firing twice.
 */
fun playSegmentLoop(
    view: MyLottieAnimationView,
    startSeg: Int,
    endSeg: Int,
    endListener: () -> Unit
) {
    var once = true
    view.removeAllAnimatorListeners()
    view.addAnimatorListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.removeAllAnimatorListeners()
            if (once) {
                endListener.invoke()
                once = false
            }
        }
    })
    // Repeat mode RESTART plays forward. REVERSE is used when the segment is given backwards, with the
    // bounds swapped. The repeat count is 0, so the segment plays a single pass before the end
    // listener fires.
    if (endSeg > startSeg) {
        view.setMinAndMaxFrame(startSeg, endSeg)
        view.setRepeatMode(ValueAnimator.RESTART)
    } else {
        view.setMinAndMaxFrame(endSeg, startSeg)
        view.setRepeatMode(ValueAnimator.REVERSE)
    }
    view.setRepeatCount(0)
    view.playAnimation()
}

/**
 * Sets the intro range from startSeg to endSeg, reversing the speed and swapping the bounds when
 * the start lies past the end. playAnimation is not called here, so the intro runs only when the
 * view is played. When the intro ends, the view either plays a cycle range once and then the lock
 * range (defaultAnimation true) or loops the cycle range forever. listener is called at once
 * unless num1Progressive is set, in which case it waits until the cycle starts.
 */
private fun playLoopSegments(
    mAnimationView: MyLottieAnimationView,
    startSeg: Int,
    endSeg: Int,
    lockStart: Int?,
    lockEnd: Int?,
    defaultAnimation: Boolean,
    value: AnimationJsonConfig,
    listener: (() -> Unit)?,
    cycleListener: (() -> Unit)?
) {
    if (endSeg > startSeg) {
        mAnimationView.setMinAndMaxFrame(startSeg, endSeg)
    } else {
        mAnimationView.reverseAnimationSpeed()
        mAnimationView.setMinAndMaxFrame(endSeg, startSeg)
    }
    mAnimationView.setRepeatCount(0)
    if (!value.num1Progressive) {

        listener?.invoke()
    }
    var once = true
    mAnimationView.removeAllAnimatorListeners()
    mAnimationView.addAnimatorListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            mAnimationView.removeAllAnimatorListeners()
            // The loop body runs only once because once is cleared at its end, which guards
            // against onAnimationEnd being delivered again.
            while (once) {
                // defaultAnimation is the flag of setupLoopAnimation. When true,
                // the cycle plays once and then moves to the lock segment. When false, the cycle
                // repeats forever.
                if (defaultAnimation) {
                    mAnimationView.setRepeatCount(0)
                    mAnimationView.reverseAnimationSpeed()
                    var cycleOnce = true
                    mAnimationView.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            mAnimationView.removeAllAnimatorListeners()
                            while (cycleOnce) {
                                // The lock range falls back from lockStart to the cycle end and
                                // then to the intro end. Its end falls back from lockEnd to the
                                // composition's last frame and then to 1.
                                playSegmentLoop(
                                    mAnimationView,
                                    lockStart ?: value.cycleSegments?.end ?: endSeg,
                                    lockEnd ?: mAnimationView.composition?.endFrame?.toInt() ?: 1
                                ) {
                                    cycleListener?.invoke()
                                }
                                cycleOnce = false
                            }
                        }
                    })
                    if (value.cycleSegments != null) {
                        mAnimationView.setMinAndMaxFrame(value.cycleSegments.start, value.cycleSegments.end)
                    } else {
                        // Without explicit cycle frames, the cycle starts just after the intro.
                        // With intro 0..30 and lockStart 90, the test 90 > 32 passes and the cycle
                        // is 31..89, stopping right before the lock range. With lockStart 31 the
                        // test fails and the cycle runs from 31 to the composition's last frame,
                        // or to 32 when no composition is set.
                        if (lockStart != null && lockStart > endSeg + 2) {
                            mAnimationView.setMinAndMaxFrame(endSeg + 1, lockStart - 1)
                        } else {
                            mAnimationView.setMinAndMaxFrame(
                                endSeg + 1,
                                mAnimationView.composition?.endFrame?.toInt() ?: endSeg + 2
                            )
                        }
                    }
                    if (value.num1Progressive) {

                        listener?.invoke()
                    }
                    mAnimationView.playAnimation()
                } else {
                    /*
                    * loop.
                    * */
                    mAnimationView.setRepeatMode(ValueAnimator.RESTART)
                    if (value.cycleSegments != null) {
                        mAnimationView.setMinAndMaxFrame(value.cycleSegments.start, value.cycleSegments.end)
                    } else {
                        // Here the cycle runs up to lockStart itself, not lockStart minus 1. With
                        // intro 0..30 and lockStart 90, it loops 31..90.
                        val cycleEnd =
                            lockStart ?: mAnimationView.composition?.endFrame?.toInt() ?: endSeg + 2
                        mAnimationView.setMinAndMaxFrame(
                            endSeg + 1,
                            cycleEnd
                        )
                    }
                    mAnimationView.setRepeatCount(ValueAnimator.INFINITE)
                    if (value.num1Progressive) {

                        listener?.invoke()
                    }
                    mAnimationView.playAnimation()
                }
                once = false
            }
        }
    })
}

/**
 * Chooses the intro (start) and lock (end) frame ranges from the config, preferring the lock
 * variants when add12 is true, then starts the sequence. A value of -1 marks a missing intro.
 * Without an intro, the view either plays the cycle range and then the lock range
 * (defaultAnimation true) or loops the cycle range, or the range already set, forever. A null
 * config repeats whatever is loaded forever, and num1Listener is called immediately in every case
 * without an intro.
 */
fun MyLottieAnimationView.setupLoopAnimation(
    value: AnimationJsonConfig?,
    defaultAnimation: Boolean,
    add12: Boolean,
    num1Listener: (() -> Unit)?,
    cycleListener: (() -> Unit)?
) {
    if (null != value) {
        var startSegs: Int = -1
        var endSegs: Int = -1
        var lockStart: Int? = null
        var lockEnd: Int? = null
        if (add12) {
            if (null != value.lockStartSegments) {
                startSegs = value.lockStartSegments.start
                endSegs = value.lockStartSegments.end
            } else if (null != value.startSegments) {
                startSegs = value.startSegments.start
                endSegs = value.startSegments.end
            }
            if (null != value.lockEndSegments) {
                lockStart = value.lockEndSegments.start
                lockEnd = value.lockEndSegments.end
            } else if (null != value.endSegments) {
                lockStart = value.endSegments.start
                lockEnd = value.endSegments.end
            }
        } else {
            if (null != value.startSegments) {
                startSegs = value.startSegments.start
                endSegs = value.startSegments.end
            }
            if (null != value.endSegments) {
                lockStart = value.endSegments.start
                lockEnd = value.endSegments.end
            }
        }
        if (startSegs != -1 && endSegs != -1) {
            playLoopSegments(
                this,
                startSegs,
                endSegs,
                lockStart,
                lockEnd,
                defaultAnimation,
                value,
                num1Listener,
                cycleListener
            )
        } else {
            if (defaultAnimation) {
                if (null != value.cycleSegments) {
                    setMinAndMaxFrame(value.cycleSegments.start, value.cycleSegments.end)
                } else {
                    // Without cycle frames, playback is capped at lockStart, else at the
                    // composition's last frame, else at frame 1. The minimum frame keeps whatever
                    // value it already had.
                    setMaxFrame(lockStart ?: composition?.endFrame?.toInt() ?: 1)
                }
                var once = true
                removeAllAnimatorListeners()
                addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        this@setupLoopAnimation.removeAllAnimatorListeners()
                        while (once) {
                            playSegmentLoop(
                                this@setupLoopAnimation,
                                (lockStart ?: value.cycleSegments?.end ?: endSegs),
                                (lockEnd ?: this@setupLoopAnimation.composition?.endFrame?.toInt() ?: 1)
                            ) {
                                cycleListener?.invoke()
                            }
                            once = false
                        }
                    }
                })
            } else {
                if (null != value.cycleSegments) {
                    setMinAndMaxFrame(value.cycleSegments.start, value.cycleSegments.end)
                }
            }
            // A repeat count of 0 lets the single pass end and fire the listener above, which
            // moves on to the lock range. INFINITE never ends, so no lock range follows.
            setRepeatCount(if (defaultAnimation) 0 else ValueAnimator.INFINITE)
            num1Listener?.invoke()
        }
    } else {
        setRepeatCount(ValueAnimator.INFINITE)
        num1Listener?.invoke()
    }
}

/**
 * Loads the first number animation from bundled assets or from address/num1, cached under address
 * plus "num1". The composition-loaded listener added here does nothing.
 */
fun MyLottieAnimationView.setupLottieViewNum1(address: String, isDefaultAnimation: Boolean) {
    if (isDefaultAnimation) {
        setAnimation("defaultAnimation/num1/num1.json")
        setFailureListener {
        }
    } else {
        try {
            val imagesAddress = File("$address/num1/images/")
            if (imagesAddress.exists()) {
                loadImageAssets(imagesAddress)
            }
            addLottieOnCompositionLoadedListener {
            }
            setFailureListener {
            }
            LottieCompositionFactory
                .fromJsonInputStream(FileInputStream("$address/num1/num1.json"), address + "num1")
                ?.addListener {
                    setComposition(it)
                }
        } catch (ignored: Exception) {
        }
    }
}

/**
 * Follows the same flow as the num1 loader, with the num2 folder and cache key.
 */
fun MyLottieAnimationView.setupLottieViewNum2(address: String, isDefaultAnimation: Boolean) {
    if (isDefaultAnimation) {
        setAnimation("defaultAnimation/num2/num2.json")
        setFailureListener {
        }
    } else {
        try {
            val imagesAddress = File("$address/num2/images/")
            if (imagesAddress.exists()) {
                loadImageAssets(imagesAddress)
            }
            addLottieOnCompositionLoadedListener {
            }
            setFailureListener {
            }
            LottieCompositionFactory
                .fromJsonInputStream(FileInputStream("$address/num2/num2.json"), address + "num2")
                ?.addListener {
                    setComposition(it)
                }
        } catch (ignored: Exception) {
        }
    }
}

/**
 * Reads address/num3/num3.json and its optional images folder from disk. A missing file leaves the
 * view empty because the exception is swallowed.
 */
fun MyLottieAnimationView.setupLottieViewNum3(address: String, isDefaultAnimation: Boolean) {
    try {
        val imagesAddress = File("$address/num3/images/")
        if (imagesAddress.exists()) {
            loadImageAssets(imagesAddress)
        }
        addLottieOnCompositionLoadedListener {
        }
        setFailureListener {
        }
        LottieCompositionFactory
            .fromJsonInputStream(FileInputStream("$address/num3/num3.json"), address + "num3")
            ?.addListener {
                setComposition(it)
            }
    } catch (ignored: Exception) {
    }
}

/**
 * Follows the same flow as the num3 loader, with the num4 folder and cached under address plus
 * "num4".
 */
fun MyLottieAnimationView.setupLottieViewNum4(address: String, isDefaultAnimation: Boolean) {
    try {
        val imagesAddress = File("$address/num4/images/")
        if (imagesAddress.exists()) {
            loadImageAssets(imagesAddress)
        }
        addLottieOnCompositionLoadedListener {
        }
        setFailureListener {
        }
        LottieCompositionFactory
            .fromJsonInputStream(FileInputStream("$address/num4/num4.json"), address + "num4")
            ?.addListener {
                setComposition(it)
            }
    } catch (ignored: Exception) {
    }
}

/**
 * Loads the time animation from address/time. timeLoadedListener is never removed here, so it runs
 * each time a composition is set on this view, later ones included.
 */
fun MyLottieAnimationView.setupLottieViewTime(
    address: String,
    isDefaultAnimation: Boolean,
    timeLoadedListener: () -> Unit
) {
    try {
        val imagesAddress = File("$address/time/images/")
        if (imagesAddress.exists()) {
            loadImageAssets(imagesAddress)
        }
        addLottieOnCompositionLoadedListener {
            timeLoadedListener.invoke()
        }
        setFailureListener {
        }
        LottieCompositionFactory
            .fromJsonInputStream(FileInputStream("$address/time/time.json"), address + "time")
            ?.addListener {
                setComposition(it)
            }
    } catch (ignored: Exception) {
    }
}

/**
 * Loads the animation2 folder as the time backdrop, cached under address plus "timebackground".
 * timeStartListener runs when its composition is set.
 */
fun MyLottieAnimationView.setupLottieViewTimeBackground(
    address: String,
    isDefaultAnimation: Boolean,
    timeStartListener: () -> Unit
) {
    try {
        val imagesAddress = File("$address/animation2/images/")
        if (imagesAddress.exists()) {
            loadImageAssets(imagesAddress)
        }
        addLottieOnCompositionLoadedListener {
            timeStartListener.invoke()
        }
        setFailureListener {
        }
        LottieCompositionFactory
            .fromJsonInputStream(FileInputStream("$address/animation2/animation2.json"), address + "timebackground")
            ?.addListener {
                setComposition(it)
            }
    } catch (ignored: Exception) {
    }
}
