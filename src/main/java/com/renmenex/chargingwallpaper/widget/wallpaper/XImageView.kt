/*
 * Draws its drawable enlarged and shifted so that setOffset can pan it. onMeasure derives a scale
 * of 1.2 times the fit to the longer view side, plus each axis's half-overflow. onDraw translates
 * by offset times the smaller overflow, minus that axis's overflow, then scales before ImageView
 * draws.
 */
package com.renmenex.chargingwallpaper.widget.wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.absoluteValue

@SuppressLint("AppCompatCustomView")
class XImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    init {
        applyScaleType()
    }

    private fun applyScaleType() {
        // With MATRIX, placement is left to the canvas transform in onDraw rather than to
        // ImageView's own fitting.
        scaleType = ScaleType.MATRIX
    }

    //偏移量
    private var offsetX = 0.0
    private var offsetY = 0.0
    private var marginX = 4f
    private var marginY = 4f
    private var clampedMargin = 0f
    private var fitScale = 1f
    private val fitFactor = 1.2f

    /**
     * The offsets multiply clampedMargin, so a value of ±1 moves the image by the whole smaller
     * overflow.
     */
    fun setOffset(offsetX: Double, offsetY: Double) {
        this.offsetX = offsetX
        this.offsetY = offsetY
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (drawable == null || isInEditMode) {
            super.onDraw(canvas)
        } else {
            val dx = clampedMargin * offsetX
            val dy = clampedMargin * offsetY
            canvas.save()
            // Subtracting the margins centres the enlarged image when the offset is 0.
            canvas.translate(dx.toFloat() - marginX, dy.toFloat() - marginY)
            canvas.scale(fitScale, fitScale)
            super.onDraw(canvas)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measureW = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val measureH = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom

        if (drawable != null) {
            val drawableW = drawable.minimumWidth
            val drawableH = drawable.minimumHeight

            // Example: a 1080×1920 view with a 1080×1920 drawable gives a scale of 1920/1920×1.2 =
            // 1.2, marginX 108 and marginY 192.
            fitScale = if (measureH > measureW) {
                (measureH.toFloat() / drawableH.toFloat()) * fitFactor
            } else {
                (measureW.toFloat() / drawableW.toFloat()) * fitFactor
            }

            marginX = if (drawableW > measureW) {
                ((measureW - (drawableW * fitScale)) * 0.5f).absoluteValue
            } else {
                (((drawableW * fitScale) - measureW) * 0.5f).absoluteValue
            }

            marginY = if (drawableH > measureH) {
                ((measureH - (drawableH * fitScale)) * 0.5f).absoluteValue
            } else {
                (((drawableH * fitScale) - measureH) * 0.5f).absoluteValue
            }
            // Using the smaller overflow (108 above) means that for offsets within ±1, no image
            // edge comes into view on either axis.
            clampedMargin = if (marginY > marginX) marginX else marginY
        }
    }
}
