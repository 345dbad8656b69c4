package com.renmenex.chargingwallpaper.widget.textview

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.renmenex.chargingwallpaper.R

class AutoResizeTextView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {


    interface SizeTester {
        /**
         *
         * @param suggestedSize
         * Size of text to be tested
         * @param availableSpace
         * available space in which text must fit
         * @return an integer < 0 if after applying `suggestedSize` to
         * text, it takes less space than `availableSpace`, > 0
         * otherwise
         */
        fun testSize(suggestedSize: Int, availableSpace: RectF): Int
    }

    companion object {
        /**
         * Marks "no line limit" in mMaxLines.
         */
        private val unlimitedLines = -1
    }

    // Text size that is set from code. This acts as the upper bound for resizing
    private var mTextSize: Float = 0f

    // Lower bounds for text size
    private var mMinTextSize: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics
    )

    // Text view line spacing multiplier
    private var mSpacingMult = 1.0f

    // Text view additional line spacing
    private var mSpacingAdd = 0.0f

    // A copy of the view's paint, so trying sizes never changes the size actually drawn.
    private var mPaint: TextPaint?
    private var mMaxLines: Int = 0

    private val mAvailableSpaceRect: RectF = RectF()
    private val mSizeTester: SizeTester

    // Overrides such as setTextSize and onTextChanged can run from the super constructor before
    // mSizeTester exists; resizeText checks this flag to skip them.
    private var initialized = false
    private var mWidthLimit: Int = 0

    /**
     * Set the lower text size limit and resize the text.
     *
     * @param minTextSize The min size in pixels.
     */
    fun setMinTextSize(minTextSize: Float) {
        this.mMinTextSize = minTextSize
        resizeText()
    }

    // Returns the value tracked here, -1 when unlimited.
    override fun getMaxLines(): Int {
        return mMaxLines
    }

    init {

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView)
            this.mMinTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, typedArray.getFloat(0, 12f), resources.displayMetrics
            )
            typedArray.recycle()
        }

        // Start from the text size the view was created with
        this.mTextSize = super.getTextSize()

        // Prepare paint object
        this.mPaint = TextPaint(getPaint())

        // The line setters that the super constructor called ran before this class's fields were
        // initialised, so the limit is read back from the platform; no limit reads as MAX_VALUE.
        mMaxLines = super.getMaxLines().let { if (it == Int.MAX_VALUE) unlimitedLines else it }
        mSizeTester = object : SizeTester {
            val mTextRect = RectF()

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            override fun testSize(suggestedSize: Int, availableSpace: RectF): Int {
                val textView = this@AutoResizeTextView
                // suggestedSize is in pixels.
                mPaint!!.textSize = suggestedSize.toFloat()
                val transformationMethod = textView.transformationMethod
                // Measures the text as displayed, after any transformation such as all caps.
                val text = if (transformationMethod != null)
                    transformationMethod.getTransformation(
                        textView.text,
                        textView
                    ).toString()
                else textView.text.toString()

                // TextView has a utility method "maxLines" so we need to
                // apply that method.
                val singleline = mMaxLines == 1

                // One line never wraps: height is one line's spacing, width is the full text
                // width.
                if (singleline) {
                    mTextRect.bottom = mPaint!!.fontSpacing
                    mTextRect.right = mPaint!!.measureText(text)
                } else {
                    val layout: StaticLayout
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val builder = StaticLayout.Builder.obtain(
                            text, 0, text.length, mPaint!!,
                            mWidthLimit
                        )
                            .setLineSpacing(mSpacingAdd, mSpacingMult)
                            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                            .setIncludePad(true)
                        layout = builder.build()
                    } else {
                        layout = StaticLayout(
                            text, mPaint, mWidthLimit,
                            Layout.Alignment.ALIGN_NORMAL, mSpacingMult,
                            mSpacingAdd, true
                        )
                    }
                    // Return early if we have more lines
                    if (mMaxLines != unlimitedLines && layout.lineCount > mMaxLines) {
                        return 1
                    }
                    mTextRect.bottom = layout.height.toFloat()
                    val count = layout.lineCount
                    var maxWidth = -1
                    for (l in 0 until count) {
                        val end = layout.getLineEnd(l)
                        // A line that ends inside a word means the word was split, so this size
                        // counts as too large; end is a valid index because a later line follows.
                        if (l < count - 1 && end > 0 && !isValidWordWrap(
                                text.get(end - 1),
                                text.get(end)
                            )
                        ) {
                            return 1
                        }
                        if (maxWidth < layout.getLineRight(l) - layout.getLineLeft(l)) {
                            maxWidth =
                                layout.getLineRight(l).toInt() - layout.getLineLeft(l).toInt()
                        }
                    }
                    mTextRect.right = maxWidth.toFloat()
                }
                mTextRect.offsetTo(0f, 0f)
                // Never returns 0; -1 means the text fits inside the available rect.
                return if (availableSpace.contains(mTextRect)) -1 else 1
            }
        }

        initialized = true
    }


    fun resizeText() {
        if (!initialized) {
            return
        }

        // The minimum size, truncated to whole pixels, is the lowest size tried.
        val startSize = mMinTextSize.toInt()
        val heightLimit = measuredHeight - compoundPaddingBottom - compoundPaddingTop
        mWidthLimit = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        // Not measured yet; the fit runs again from onSizeChanged.
        if (mWidthLimit <= 0) {
            return
        }

        // Refreshed so typeface and caps changes made since the last fit are measured.
        mPaint = TextPaint(getPaint())
        mAvailableSpaceRect.right = mWidthLimit.toFloat()
        mAvailableSpaceRect.bottom = heightLimit.toFloat()
        setFittedTextSize(startSize)
    }

    /*******************************************************************/
    // Measurement
    /*******************************************************************/

    // Re-size text so that the text length matches the bounds of this view
    fun findLargestFit(
        lowerlimit: Int,
        upperlimit: Int,
        sizeTester: SizeTester,
        availableSpace: RectF
    ): Int {
        var lower = lowerlimit
        // The upper limit is exclusive: with limits 12 and 48, sizes 12 to 47 are tried, first mid
        // 29. If upperlimit is not above lowerlimit, lowerlimit is returned without testing.
        var upper = upperlimit - 1
        // Do a binary search to find the largest font size that can still fit
        var result = lower
        while (lower <= upper) {
            // An unsigned shift halves the sum even if it overflowed Int.
            val mid = (lower + upper).ushr(1)
            val comparison = sizeTester.testSize(mid, availableSpace)
            if (comparison < 0) {
                result = lower
                lower = mid + 1
            } else if (comparison > 0) {
                upper = mid - 1
                result = upper
            } else {
                result = mid
                break
            }
        }
        return result
    }

    // A line may only break after a space or a hyphen
    fun isValidWordWrap(before: Char, after: Char): Boolean {
        // Only the character before the break is checked; after is unused.
        return before == ' ' || before == '-'
    }

    // Sets the largest text size that fits the available space
    fun setFittedTextSize(size: Int) {
        // Set the final text size
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findLargestFit(size, mTextSize.toInt(), mSizeTester, mAvailableSpaceRect).toFloat())
    }

    /*******************************************************************/
    // Event processing
    /*******************************************************************/

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Re-fits only when the size actually changed.
        if (w != oldw || h != oldh) {
            // Resize text to fit the view bounds
            resizeText()
        }
    }

    override fun onTextChanged(
        text: CharSequence, start: Int, before: Int,
        after: Int
    ) {
        super.onTextChanged(text, start, before, after)
        resizeText()
    }

    override fun setAllCaps(allCaps: Boolean) {
        super.setAllCaps(allCaps)
        resizeText()
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        // The new spacing is used at the next resize; none is triggered here.
        mSpacingMult = mult
        mSpacingAdd = add
    }

    override fun setLines(lines: Int) {
        super.setLines(lines)
        mMaxLines = lines
        resizeText()
    }

    override fun setMaxLines(lines: Int) {
        super.setMaxLines(lines)
        mMaxLines = lines
        resizeText()
    }

    override fun setSingleLine() {
        super.setSingleLine()
        mMaxLines = 1
        resizeText()
    }

    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        // Turning single line off removes the line limit.
        if (singleLine) mMaxLines = 1 else mMaxLines = unlimitedLines
        resizeText()
    }

    override fun setTextSize(size: Float) {
        // Only records the upper bound, in pixels from the platform's scaled pixels; the fitted size
        // reaches the platform through setFittedTextSize, which calls super with pixels so this
        // override is not re-entered.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
        resizeText()
    }

    override fun setTextSize(unit: Int, size: Float) {
        val c = context
        val r = if (c == null) Resources.getSystem() else c.resources
        // Stored in pixels, e.g. 20sp at a scaled density of 2 gives 40.
        mTextSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        resizeText()
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        resizeText()
    }

}
