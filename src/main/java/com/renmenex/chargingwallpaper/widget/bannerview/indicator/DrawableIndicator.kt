/*
 * Draws a row of bitmap dots for a pager indicator, one per page, using the selected bitmap for
 * the current page and the normal bitmap for the others. onDraw lays out each dot from the size
 * fields, and onMeasure sizes the view from the same fields, so the two must be set consistently
 * before layout.
 */
package com.renmenex.chargingwallpaper.widget.bannerview.indicator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import com.zhpan.indicator.base.BaseIndicatorView

class DrawableIndicator @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseIndicatorView(context!!, attrs, defStyleAttr) {

    var selectedBitmap: Bitmap? = null
    var normalBitmap: Bitmap? = null
    var spacing = 0
    var startOffset = 0
    var selectedHeight = 0
    var normalWidth = 0
    var normalHeight = 0
    var showNormal = true
    var showSelected = true


    /**
     * 画点
     */
    private fun drawIndicatorBitmap(canvas: Canvas, x: Int, y: Int, bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        canvas.drawBitmap(bitmap, x.toFloat(), y.toFloat(), null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn for a single page or before both bitmaps are assigned.
        if (pageSize <= 1 || selectedBitmap == null || normalBitmap == null) {
            return
        }
        for (i in 1..pageSize) {
            var bitmap: Bitmap? = normalBitmap
            val x: Int
            val y: Int
            if (i - 1 < currentPosition) {
                x = (i - 1) * (normalWidth + spacing)
                y = measuredHeight / 2 - normalHeight / 2
            } else if (i - 1 == currentPosition) {
                x = (i - 1) * (normalWidth + spacing)
                y = measuredHeight / 2 - selectedHeight / 2
                bitmap = selectedBitmap
            } else {
                // Dots after the selected one are shifted by the selected dot's width
                x = (i - 2) * normalWidth + spacing * (i - 1) + startOffset
                y = measuredHeight / 2 - normalHeight / 2
            }
            drawIndicatorBitmap(canvas, x, y, bitmap)
        }
    }


    /**
     * super.onMeasure runs first, and its result is then replaced by the size computed from the
     * indicator fields.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = selectedHeight.coerceAtLeast(normalHeight)
        // For example, 5 pages with startOffset 20 and normalWidth + spacing 14 are 20 + 14*4 = 76
        // wide. The height is the taller of the two dots.
        setMeasuredDimension(startOffset + (normalWidth + spacing) * (pageSize - 1), height)
    }
}
