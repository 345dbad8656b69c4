/*
 * Shows an image file scaled to the view and slides it horizontally by drawing it shifted left.
 * setImageBitmap posts the load so the view already has its size. loadScaledBitmap scales the
 * bitmap and stores how far it overhangs the view as maxOffset, and onDraw translates the canvas
 * by offset. offset is maxOffset times a fraction from 0 to 1, set directly by setProgress or
 * eased over 2300 ms by stepSlide's animator.
 */
package com.renmenex.chargingwallpaper.widget.wallpaper

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.media.ExifInterface
import kotlin.math.abs
import unnamed.Easing
import unnamed.Logger
import unnamed.disableAnimatorScale

/**
 * An ImageView that scales its bitmap and draws it shifted horizontally. The offset is set
 * through setProgress or animated by stepSlide.
 */
@SuppressLint("AppCompatCustomView")
class OffsetImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {

    private var progress = 0f // a value between <0-1> denoting the animation progress
    private var maxOffset = 4f // the maximum offsets that is needed for the given image to slide across the given screen dimensions
    private var offset = 0f // the current pixel offset

    private val slideAnimator by lazy {
        val animation = ValueAnimator.ofFloat()
        animation.duration = 2300
        animation.interpolator = Easing.EASE_OUT_QUAD.interpolator()
        animation.disableAnimatorScale(context.contentResolver)
        animation.addUpdateListener {
            val v = it.animatedValue as Float
            Logger.log("mSlideAnimator --> $v")
            if (isShown) {
                offset = maxOffset * (it.animatedValue as Float)
                invalidate()
            }
        }
        animation
    }

    init {
        // the bitmap is drawn unscaled from the top-left corner, the offset is applied in onDraw
        scaleType = ScaleType.MATRIX
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    private fun loadScaledBitmap(path: String, view: OffsetImageView) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var imageWidth = options.outWidth
        var imageHeight = options.outHeight
        // Decoding the bounds reports -1 when the header can't be read, so the EXIF tags are tried
        // instead. If that throws, the height goes back to -1, and the scaling and decoding below
        // are skipped.
        if (imageWidth == -1 || imageHeight == -1) {
            try {
                val exif = ExifInterface(path)
                imageHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1)
                imageWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1)
            } catch (e: Exception) {
                imageHeight = options.outHeight
            }
        }
        var scale = 1F
        // scale factor derived from the ratios between view size and image size
        if (imageHeight > 0 && imageWidth > 0 && view.width != 0 && view.height != 0) {
            val scaleX = 1f * view.width / imageWidth
            val scaleY = 1f * view.height / imageHeight
            // Example: a 2160x1920 image in a 1080x1920 view gives scaleX 0.5 and scaleY 1. Scale
            // is then 1, and maxOffset below is |1080 - 2160| = 1080 px.
            scale = 1f / maxOf(
                scaleX,
                scaleY
            )
            if (scaleX == 0f || scaleY == 0f) {
                scale = 1f
            }
        }
        view.maxOffset = abs(view.width - imageWidth * scale)

        val matrix = Matrix()
        matrix.postScale(scale, scale)
        Logger.log("offsetImages -> $scale")
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap != null && imageWidth > 0 && imageHeight > 0) {
            // Applying the matrix to the full source rectangle yields a bitmap of imageWidth*scale
            // by imageHeight*scale pixels.
            val scaled = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, false)
            view.setImageBitmap(scaled)
            // createBitmap hands back the source itself when nothing is transformed
            if (scaled !== bitmap) {
                bitmap.recycle()
            }
        }
    }

    fun setProgress(progress: Float) {
        // setProgress and stepSlide both lock on the view, so calls from different threads run one
        // at a time.
        synchronized(this) {
            this.progress = progress.coerceIn(0F, 1F)
            offset = maxOffset * this.progress
            invalidate()
        }
    }

    fun stepSlide(slideRight: Boolean) = synchronized(this) {
        slideAnimator.pause()
        // An animator that has no values yet returns null here, which counts as 0.
        val progress = (slideAnimator.animatedValue as? Float) ?: 0f
        // Each step moves 0.125 from the animator's last value, so eight steps cross the full
        // range. From 0.5, a right step ends at 0.375. The animator updates offset only, not the
        // progress field.
        val endProgress = (if (slideRight) (progress - .125f) else (progress + .125f)).coerceIn(0f, 1f)
        slideAnimator.setFloatValues(progress, endProgress)
        slideAnimator.start()
    }

    override fun onDraw(canvas: Canvas) {
        var drawn = false
        drawable?.let {
            if (!isInEditMode) {
                if (canvas != null) {
                    // The negative translation shifts the image left, showing the part of it that
                    // lies offset px past the view's left edge.
                    val drawOffset = -offset

                    val save = canvas.save()
                    canvas.translate(drawOffset, 0f)
                    try {
                        super.onDraw(canvas)
                    } finally {
                        canvas.restoreToCount(save)
                    }
                }
                // we've already called onDraw
                drawn = true
            }
        }

        // With no drawable, or in the layout editor, the image is drawn without any shift.
        if (!drawn) {
            super.onDraw(canvas)
        }
    }

    fun setImageBitmap(path: String) {
        post {
            loadScaledBitmap(path, this)
        }
    }
}
