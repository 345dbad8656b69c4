package com.renmenex.chargingwallpaper.widget.luckyDraw

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import unnamed.WheelRotateListener
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The lucky-draw wheel: one segment per text, in the given colours, each with its text and icon,
 * the first segment centred under the pointer at the top. startRotate spins it clockwise until the
 * asked segment is under the pointer. Segment positions are 1-based and counted backwards from the
 * first segment: position 1 is the first, position 2 the last, and so on.
 */
class WheelSurfView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** What the wheel shows; type 1 is the wheel of coloured segments this view draws. */
    class Config(
        val colors: Array<Int>,
        val texts: Array<String>,
        val type: Int,
        val icons: List<Bitmap?>,
        val count: Int
    )

    /**
     * Left unset, count stays 0: nothing is drawn and startRotate does nothing.
     */
    class Builder {
        private var colors: Array<Int> = emptyArray()
        private var texts: Array<String> = emptyArray()
        private var type = 1
        private var icons: List<Bitmap?> = emptyList()
        private var count = 0

        fun setColors(colors: Array<Int>) = apply { this.colors = colors }

        fun setTexts(texts: Array<String>) = apply { this.texts = texts }

        fun setType(type: Int) = apply { this.type = type }

        fun setIcons(icons: List<Bitmap?>) = apply { this.icons = icons }

        fun setCount(count: Int) = apply { this.count = count }

        fun build() = Config(colors, texts, type, icons, count)
    }

    private var config: Config? = null
    private var rotateListener: WheelRotateListener? = null
    private var angle = 0f
    private val segmentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    private val arcRect = RectF()

    fun setConfig(config: Config) {
        this.config = config
        invalidate()
    }

    fun setRotateListener(listener: WheelRotateListener) {
        rotateListener = listener
    }

    /** Spins five turns and then on to segment [position]. */
    fun startRotate(position: Int) {
        // No config or a count under 1 means no spin and no listener calls; it also keeps 360f /
        // count finite.
        val count = config?.count?.takeIf { it > 0 } ?: return
        val step = 360f / count
        // Reducing the angle to within one turn keeps the wheel where it is and keeps end above
        // start; angle 2000 starts at 200.
        val start = angle % 360f
        // A clockwise turn of (position - 1) steps brings segment count - (position - 1) under the
        // pointer; count 8, position 3: end 1890, segment 6.
        val end = 5 * 360f + (position - 1) * step
        ValueAnimator.ofFloat(start, end).apply {
            duration = 4000L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
                rotateListener?.onRotating(it)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // % count maps position 1 to index 0 instead of count; an index outside the
                    // texts reports an empty text.
                    val index = (count - (position - 1)) % count
                    rotateListener?.onRotateEnd(position, config?.texts?.getOrNull(index).orEmpty())
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val config = config ?: return
        val count = config.count
        if (count <= 0) return
        val radius = min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        val step = 360f / count
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        textPaint.textSize = radius / 8f
        canvas.save()
        canvas.rotate(angle, cx, cy)
        for (i in 0 until count) {
            // Segment i is centred at i * step clockwise from the top (-90 degrees on the canvas).
            val center = -90f + i * step
            segmentPaint.color = config.colors.getOrNull(i) ?: Color.GRAY
            canvas.drawArc(arcRect, center - step / 2, step, true, segmentPaint)
            val rad = Math.toRadians(center.toDouble())
            val textRadius = radius * 0.75f
            canvas.save()
            // Rotating by the segment's angle lets the text be drawn at the top and still sit
            // upright on its segment's centre line.
            canvas.rotate(i * step, cx, cy)
            canvas.drawText(config.texts.getOrNull(i).orEmpty(), cx, cy - textRadius, textPaint)
            canvas.restore()
            // Icons repeat when there are fewer than segments; an empty list draws none and a null
            // entry leaves its segment bare.
            config.icons.takeIf { it.isNotEmpty() }?.get(i % config.icons.size)?.let { icon ->
                val iconRadius = radius * 0.5f
                // The icon is centred at half the radius on the segment centre; it is not turned
                // here, see rotateBitmaps.
                val x = cx + iconRadius * cos(rad).toFloat() - icon.width / 2f
                val y = cy + iconRadius * sin(rad).toFloat() - icon.height / 2f
                canvas.drawBitmap(icon, x, y, null)
            }
        }
        canvas.restore()
    }

    companion object {
        /**
         * Turns icon i by i segments, so that drawn upright at its segment each icon faces outward
         * like the first one.
         */
        fun rotateBitmaps(bitmaps: List<Bitmap?>): List<Bitmap?> {
            // coerceAtLeast(1) avoids a division by zero; 4 icons turn by 0, 90, 180 and 270
            // degrees.
            val step = 360f / bitmaps.size.coerceAtLeast(1)
            return bitmaps.mapIndexed { i, bitmap ->
                bitmap?.let {
                    val matrix = Matrix().apply { postRotate(i * step) }
                    Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                }
            }
        }
    }
}
