package com.renmenex.chargingwallpaper.widget.wallpaper

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A rounded horizontal progress bar with its value written in the middle, used for the download
 * progress of wallpapers and charging animations.
 */
class QMUIProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Builds the label drawn over the bar from the current value and the maximum.
     */
    fun interface QMUIProgressBarTextGenerator {
        fun generateText(progressBar: QMUIProgressBar, value: Int, maxValue: Int): String
    }

    var maxValue = 100

    // The value drawn now; it trails the set value while an animated change runs
    private var current = 0

    private var textGenerator: QMUIProgressBarTextGenerator? = null
    private var animator: ValueAnimator? = null
    private val rect = RectF()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33FFFFFF }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.density
    }

    fun setProgress(progress: Int) {
        setProgress(progress, true)
    }

    /**
     * Values are kept within 0..maxValue; an animated change runs from the shown value to the new
     * one.
     */
    fun setProgress(progress: Int, animated: Boolean) {
        // coerceIn throws if maxValue is below 0.
        val target = progress.coerceIn(0, maxValue)
        // Cancelling leaves current at its mid-animation value, so the next animation starts from
        // what is on screen.
        animator?.cancel()
        if (animated && target != current) {
            animator = ValueAnimator.ofInt(current, target).apply {
                duration = 200
                addUpdateListener {
                    current = it.animatedValue as Int
                    invalidate()
                }
                start()
            }
        } else {
            current = target
            invalidate()
        }
    }

    fun setTextSize(textSize: Int) {
        textPaint.textSize = textSize.toFloat()
        invalidate()
    }

    fun setQMUIProgressBarTextGenerator(generator: QMUIProgressBarTextGenerator?) {
        textGenerator = generator
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
        if (current > 0) {
            // Fill width scales with the value: width 300, current 40 of 100 gives 120.
            rect.right = width * current.toFloat() / maxValue
            canvas.drawRoundRect(rect, radius, radius, progressPaint)
        }
        // Without a generator no text is drawn.
        textGenerator?.generateText(this, current, maxValue)?.let {
            // Centres the text vertically: ascent is negative, so with ascent -11 and descent 3
            // the baseline sits 4 below the middle.
            val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(it, width / 2f, baseline, textPaint)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops updates to a view that is no longer shown.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
