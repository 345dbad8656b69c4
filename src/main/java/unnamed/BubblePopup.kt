/*
 * Builds and places a small text popup: BubbleConfig.Builder gathers the look, BubblePopup.Builder
 * pairs it with an anchor view, offsets and a side, and build wraps a TextView with a rounded
 * background in a focusable PopupWindow. show then measures that view against a width limit taken
 * from the root view and puts the window at a position computed from the anchor.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * How a help bubble looks: its text, text size in px, colours, padding in px and corner radius.
 */
class BubbleConfig private constructor(
    val text: String,
    val textSize: Int,
    val textColor: Int,
    val padding: IntArray,
    val backgroundColor: Int,
    val cornerRadius: Float
) {
    class Builder {
        private var text = ""
        /**
         * 0 keeps the TextView's own default size, since build applies only sizes above 0.
         */
        private var textSize = 0
        private var textColor = Color.WHITE
        /**
         * Left, top, right, bottom in that order; build reads indexes 0 to 3.
         */
        private var padding = IntArray(4)
        private var backgroundColor = Color.BLACK
        private var cornerRadius = 0f

        fun setText(text: String) = apply { this.text = text }

        fun setTextSize(px: Int) = apply { textSize = px }

        fun setTextColor(color: Int) = apply { textColor = color }

        fun setPadding(left: Int, top: Int, right: Int, bottom: Int) = apply {
            padding = intArrayOf(left, top, right, bottom)
        }

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun setCornerRadius(radius: Float) = apply { cornerRadius = radius }

        fun build() = BubbleConfig(text, textSize, textColor, padding, backgroundColor, cornerRadius)
    }
}

/**
 * A text bubble shown above ([Gravity.TOP]) or below its anchor, inset from the screen edges by
 * the horizontal offset and kept clear of the anchor by the vertical one. A tap outside closes
 * it.
 */
class BubblePopup private constructor(
    private val window: PopupWindow,
    private val anchor: View,
    private val offsetX: Int,
    private val offsetY: Int,
    private val gravity: Int
) {
    fun show() {
        val content = window.contentView
        // The bubble may be no wider than the root view less the offset on both sides, e.g. 1080 -
        // 2 * 40 = 1000 px; its height is left unbounded.
        val maxWidth = anchor.rootView.width - 2 * offsetX
        content.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        window.width = content.measuredWidth
        window.height = content.measuredHeight
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // Above: the bubble's bottom sits offsetY over the anchor's top, e.g. anchor at y 600,
        // bubble 120 high, offset 20 gives 460. Below: it starts offsetY under the anchor's
        // bottom.
        val y = if (gravity == Gravity.TOP) {
            location[1] - content.measuredHeight - offsetY
        } else {
            location[1] + anchor.height + offsetY
        }
        // x is always offsetX, so the bubble starts at the left inset rather than over the
        // anchor's x.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, y)
    }

    class Builder(private val activity: Activity) {
        private var config: BubbleConfig? = null
        private var anchor: View? = null
        private var offsetX = 0
        private var offsetY = 0
        /**
         * Any value other than Gravity.TOP puts the bubble below the anchor.
         */
        private var gravity = Gravity.TOP

        fun setConfig(config: BubbleConfig) = apply { this.config = config }

        fun setAnchor(anchor: View) = apply { this.anchor = anchor }

        fun setOffset(x: Int, y: Int) = apply {
            offsetX = x
            offsetY = y
        }

        fun setGravity(gravity: Int) = apply { this.gravity = gravity }

        /** Null without a config or an anchor, or when the activity is finishing. */
        fun build(): BubblePopup? {
            val config = config ?: return null
            val anchor = anchor ?: return null
            if (activity.isFinishing) return null
            val textView = TextView(activity).apply {
                text = config.text
                setTextColor(config.textColor)
                if (config.textSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize.toFloat())
                setPadding(config.padding[0], config.padding[1], config.padding[2], config.padding[3])
                background = GradientDrawable().apply {
                    setColor(config.backgroundColor)
                    cornerRadius = config.cornerRadius
                }
            }
            // The wrap-content sizes are replaced by show with the measured size.
            val window = PopupWindow(
                textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
            ).apply {
                isOutsideTouchable = true
                // No window background, so only the TextView's rounded drawable is drawn.
                setBackgroundDrawable(null)
            }
            return BubblePopup(window, anchor, offsetX, offsetY, gravity)
        }
    }
}
